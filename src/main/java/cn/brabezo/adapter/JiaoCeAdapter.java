/*
 * Renders MQuestions entries into item_yingjian rows, putting Item into set_account_location and
 * Text into tools_text. Each getView call inflates a new row, so nothing is recycled or carried
 * between binds.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brabezo.model.CreatDesign.MQuestions;
import cn.cylavel.R;

import java.util.List;

public class JiaoCeAdapter extends BaseAdapter{
	List<MQuestions> mQuestions;
	Context mContext;
	public JiaoCeAdapter(Context context, List<MQuestions> questions){
		mContext = context;
		mQuestions = questions;
	}

	@Override
	public int getCount() {
		// No null check: the list given to the constructor must not be null.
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
		
		MQuestions question = mQuestions.get(position);
		set_account_location.setText("");
		// An empty Item leaves the location text blank but still visible.
		if (!TextUtils.isEmpty(question.Item)) {
			set_account_location.setText(question.Item);
		}
		text.setText("");
		// tools_text is shown only when Text is non-empty; otherwise it is GONE and takes no
		// space.
		if (!TextUtils.isEmpty(question.Text)) {
			text.setText(question.Text);
			text.setVisibility(View.VISIBLE);
		}else{
			text.setVisibility(View.GONE);
		}
		return convertView;
	}
}
