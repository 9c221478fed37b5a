/*
 * Renders MQuestionsPJ entries into item_yingjian rows, mapping ItemPJ to set_account_location and
 * TextPJ to tools_text. Every getView call inflates a new row and ignores convertView, so each
 * bind starts from the layout's defaults.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brabezo.model.CreatDesign.MQuestionsPJ;
import cn.cylavel.R;

import java.util.List;

public class JiaoGongAdapter extends BaseAdapter{

	List<MQuestionsPJ> mQuestions;
	Context mContext;

	public JiaoGongAdapter(Context context, List<MQuestionsPJ> questions) {
		mContext = context;
		mQuestions = questions;
	}

	@Override
	public int getCount() {
		// The list must be non-null, as size() is called on it directly.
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
		// Inflating with a null parent means the root's layout parameters from the XML are not
		// applied.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_yingjian, null);
		TextView text = (TextView) convertView.findViewById(R.id.tools_text);
		TextView set_account_location = (TextView) convertView
				.findViewById(R.id.set_account_location);
		MQuestionsPJ question = mQuestions.get(position);
		set_account_location.setText("");
		if (!TextUtils.isEmpty(question.ItemPJ)) {
			set_account_location.setText(question.ItemPJ);
		}
		text.setText("");
		// An empty or null TextPJ hides tools_text with GONE.
		if (!TextUtils.isEmpty(question.TextPJ)) {
			text.setText(question.TextPJ);
			text.setVisibility(View.VISIBLE);
		}else{
			text.setVisibility(View.GONE);
		}
		return convertView;
	}
}
