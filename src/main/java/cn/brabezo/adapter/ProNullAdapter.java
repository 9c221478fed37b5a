/*
 * Placeholder adapter that always shows exactly one row stretched to the list's height. When
 * `state` equals "未登录", the row shows that text and opens `LoginActivity` on tap. Any other state
 * shows the alternative text and reveals the second line.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.acivity.LoginActivity;
import cn.brabezo.base.BaseActivity;
import cn.cylavel.R;

public class ProNullAdapter extends BaseAdapter {

	Context mContext;
	public String state;

	public ProNullAdapter(Context context, String state) {
		mContext = context;
		this.state = state;
	}

	@Override
	public int getCount() {
		// Always one row, whatever `state` holds.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on each call and `convertView` is ignored, so a listener set on
		// an earlier view cannot carry over.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.project_nodata_item, null);
		View show_view = view.findViewById(R.id.show_view);
		TextView no_content = (TextView) view.findViewById(R.id.no_content);
		TextView no_content1 = (TextView) view.findViewById(R.id.no_content1);
		// state must be non-null.
		if (state.equals("未登录")) {
			no_content1.setVisibility(View.GONE);
			no_content.setText("未登录");
			// The context must be a `BaseActivity` for this cast.
			show_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((BaseActivity) mContext).jumpActivity(
							(BaseActivity) mContext, LoginActivity.class);
				}
			});
		} else {
			// No click listener is attached in this branch.
			no_content.setText("关注一些人");
			no_content1.setVisibility(View.VISIBLE);
		}

		// Uses the parent's height at bind time, which is 0 if the list has not been laid out yet.
		// The new params are `RelativeLayout` ones, so `show_view`'s parent must be a
		// `RelativeLayout`.
		show_view.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, parent.getHeight()));
		return view;
	}

}
