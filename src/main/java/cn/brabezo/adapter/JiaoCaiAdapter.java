/*
 * Renders QuestionsSt entries into item_yingjian rows, filling set_account_location from ItemSt
 * and tools_text from TextSt, and showing set_account_loc only on the first row. A fresh row is
 * inflated on every getView call, so no holder or tag state carries over between binds.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brabezo.model.CreatDesign.QuestionsSt;
import cn.cylavel.R;

import java.util.List;

public class JiaoCaiAdapter extends BaseAdapter{
	
	List<QuestionsSt> mQuestions;
	Context mContext;
	public JiaoCaiAdapter(Context context, List<QuestionsSt> questions){
		mContext = context;
		mQuestions = questions;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list passed to the constructor must not be null.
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
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_yingjian, null);
		TextView text = (TextView) convertView.findViewById(R.id.tools_text);
		TextView set_account_location = (TextView) convertView
				.findViewById(R.id.set_account_location);
		
		TextView set_account_loc = (TextView) convertView
				.findViewById(R.id.set_account_loc);
		// Only position 0 shows set_account_loc; with three entries, rows 1 and 2 have it GONE.
		if(position == 0){
			set_account_loc.setVisibility(View.VISIBLE);
		}else{
			set_account_loc.setVisibility(View.GONE);
		}
		
		QuestionsSt question = mQuestions.get(position);
		set_account_location.setText("");
		if (!TextUtils.isEmpty(question.ItemSt)) {
			set_account_location.setText(question.ItemSt);
		}
		text.setText("");
		// An empty or null TextSt sets tools_text to GONE, so it takes no space instead of leaving
		// a blank line.
		if (!TextUtils.isEmpty(question.TextSt)) {
			text.setText(question.TextSt);
			text.setVisibility(View.VISIBLE);
		}else{
			text.setVisibility(View.GONE);
		}
		return convertView;
	}

}
