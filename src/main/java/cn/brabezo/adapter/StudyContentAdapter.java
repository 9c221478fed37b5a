/*
 * Lists CreatDesign.ProcessUp steps in item_yingjian rows, skipping the list's first element:
 * getCount reports one less than the list size and getView shows element position+1. Each row is
 * freshly inflated, ignores convertView and keeps its note text hidden.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brabezo.model.CreatDesign;
import cn.cylavel.R;

import java.util.List;

public class StudyContentAdapter extends BaseAdapter {

	Context mContext;
	List<CreatDesign.ProcessUp> mQuestions;
	public StudyContentAdapter(Context mContext,
			List<CreatDesign.ProcessUp> mQuestions) {
		this.mContext = mContext;
		this.mQuestions = mQuestions;
	}

	@Override
	public int getCount() {
		// For a list of 4 elements this gives 3 rows, showing elements 1, 2 and 3.
		return mQuestions.size()-1;
	}

	@Override
	public Object getItem(int position) {
		return mQuestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_yingjian, null);
		
		TextView toolsText= (TextView) view.findViewById(R.id.tools_text);
		TextView setAccountLocation = (TextView) view.findViewById(R.id.set_account_location);
		CreatDesign.ProcessUp processUp= mQuestions.get(position+1);
		
		setAccountLocation.setText("");
		// Empty or null step text leaves the row label blank.
		if (!TextUtils.isEmpty(processUp.ProcessItem)) {
			setAccountLocation.setText(processUp.ProcessItem);
		}

        //隐藏备注
		toolsText.setVisibility(View.GONE);
		
		return view;
	}
	
	

}
