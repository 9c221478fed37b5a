/*
 * Shows a list of `MQuestionsRJ` entries in `item_yingjian` rows. `ItemRJ` goes into
 * `set_account_location`, and `TextRJ` into `tools_text`, which is shown only when non-empty.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brabezo.model.CreatDesign.MQuestionsRJ;
import cn.cylavel.R;

import java.util.List;

public class RuanJianAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Must be non-null, because `getCount` and `getItem` call it directly.
	 */
	List<MQuestionsRJ> mQuestions;

	public RuanJianAdapter(Context mContext, List<MQuestionsRJ> mQuestions) {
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
		// A new row is inflated on every call and `convertView` is not reused.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_yingjian, null);
		TextView tools_text = (TextView) view.findViewById(R.id.tools_text);
		TextView set_account_location = (TextView) view
				.findViewById(R.id.set_account_location);
		MQuestionsRJ mQuestionsRJ = mQuestions.get(position);
		set_account_location.setText("");
		if (!TextUtils.isEmpty(mQuestionsRJ.ItemRJ)) {
			set_account_location.setText(mQuestionsRJ.ItemRJ);
		}
		tools_text.setText("");
		// Visibility is set in both branches, so each row decides independently whether its tool
		// text shows.
		if (!TextUtils.isEmpty(mQuestionsRJ.TextRJ)) {
			tools_text.setText(mQuestionsRJ.TextRJ);
			tools_text.setVisibility(View.VISIBLE);
		} else {
			tools_text.setVisibility(View.GONE);
		}
		return view;
	}

}
