/*
 * Lists StudySubModle entries in freshly inflated item_yingjian rows, labelling each with its name
 * and showing as a note the string at index check of its list. The check index is fixed at
 * construction, so every row reads the same column.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brabezo.model.StudySubModle;
import cn.cylavel.R;

import java.util.List;

public class StudySubAdapter extends BaseAdapter {

	Context mContext;
	List<StudySubModle> mSubList;
	/**
	 * Index into each model's list; every model's list must hold more than check entries, or
	 * getItem and getView throw.
	 */
	int check;
	public StudySubAdapter(Context mContext,
			List<StudySubModle> mySubList,int check) {
		this.mContext = mContext;
		this.mSubList = mySubList;
		this.check=check;
	}

	@Override
	public int getCount() {
		return mSubList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the selected string, not the model.
		return mSubList.get(position).list.get(check);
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
		StudySubModle modle= mSubList.get(position);
		
		setAccountLocation.setText("");
		toolsText.setText("");
		if (!TextUtils.isEmpty(modle.name)) {
			setAccountLocation.setText(modle.name);
		}
		if (!TextUtils.isEmpty(modle.list.get(check))) {
			toolsText.setText(modle.list.get(check));
			toolsText.setVisibility(View.VISIBLE);
		}else{
			toolsText.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	

}
