/*
 * Lists CreatDesign.QuestionsSb entries in freshly inflated item_yingjian rows, with ItemSb as the
 * label and TextSb as a note that is hidden when empty. The set_account_loc view is shown only on
 * the first row.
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

public class XueQingAdapter extends BaseAdapter {

	Context mContext;
	List<CreatDesign.QuestionsSb> mQuestions;
	
	
	public XueQingAdapter(Context mContext,
			List<CreatDesign.QuestionsSb> mQuestions) {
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
		// Visibility is set on both branches so only position 0 shows this label; with three
		// questions, row 0 shows it and rows 1 and 2 hide it.
		if(position ==0){
			set_account_loc.setVisibility(View.VISIBLE);
		}else{
			set_account_loc.setVisibility(View.GONE);
		}
		CreatDesign.QuestionsSb question= mQuestions.get(position);
		
		setAccountLocation.setText("");
		if (!TextUtils.isEmpty(question.ItemSb)) {
			setAccountLocation.setText(question.ItemSb);
		}

		// Clearing first means a null or empty TextSb leaves no text, and the view is also hidden.
		toolsText.setText("");
		if (!TextUtils.isEmpty(question.TextSb)) {
			toolsText.setText(question.TextSb);
			toolsText.setVisibility(View.VISIBLE);
		}else{
			toolsText.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	

}
