/*
 * Lists CreatDesign.QuestionsMb goals in freshly inflated item_yingjian rows, ignoring
 * convertView, with ItemMb as the label and TextMb as an optional note. The set_account_loc view
 * is made visible on every row.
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

public class StudyGoalAdapter extends BaseAdapter {

	Context mContext;
	List<CreatDesign.QuestionsMb> mQuestions;
	public StudyGoalAdapter(Context mContext,
							List<CreatDesign.QuestionsMb> mQuestions) {
		this.mContext = mContext;
		this.mQuestions = mQuestions;
	}

	@Override
	public int getCount() {
		return mQuestions.size();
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
		TextView set_account_loc = (TextView) view.findViewById(R.id.set_account_loc);
		// Unlike XueQingAdapter, which shows this label only on row 0, every goal row shows it.
		set_account_loc.setVisibility(View.VISIBLE);
		CreatDesign.QuestionsMb question= mQuestions.get(position);
		
		setAccountLocation.setText("");
		if (!TextUtils.isEmpty(question.ItemMb)) {
			setAccountLocation.setText(question.ItemMb);
		}

		// The note view is hidden when TextMb is null or empty, so rows without a note collapse
		// instead of keeping blank space.
		toolsText.setText("");
		if (!TextUtils.isEmpty(question.TextMb)) {
			toolsText.setText(question.TextMb);
			toolsText.setVisibility(View.VISIBLE);
		}else{
			toolsText.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	

}
