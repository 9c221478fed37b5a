/*
 * Lists CreatDesign.MQuestionsYJ entries in freshly inflated item_yingjian rows, ignoring
 * convertView, with ItemYJ as the label and TextYJ as a note.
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

public class YingJianAdapter extends BaseAdapter {

	Context mContext;
	List<CreatDesign.MQuestionsYJ> mQuestions;
	public YingJianAdapter(Context mContext,
			List<CreatDesign.MQuestionsYJ> mQuestions) {
		this.mContext = mContext;
		this.mQuestions = mQuestions;
	}

	@Override
	public int getCount() {
		// The list must be non-null; every element gets a row.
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
		CreatDesign.MQuestionsYJ question= mQuestions.get(position);
		
		// Unlike the other item_yingjian adapters, the label itself is hidden when ItemYJ is null
		// or empty, so a question with only a note shows just the note.
		setAccountLocation.setText("");
		if (!TextUtils.isEmpty(question.ItemYJ)) {
			setAccountLocation.setText(question.ItemYJ);
			setAccountLocation.setVisibility(View.VISIBLE);
		}else{
			setAccountLocation.setVisibility(View.GONE);
		}

		// The note follows the same rule, so an entry with both fields empty renders a row with no
		// visible text.
		toolsText.setText("");
		if (!TextUtils.isEmpty(question.TextYJ)) {
			toolsText.setText(question.TextYJ);
			toolsText.setVisibility(View.VISIBLE);
		}else{
			toolsText.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	

}
