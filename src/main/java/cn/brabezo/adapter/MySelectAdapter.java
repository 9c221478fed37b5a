/*
 * Lists groups by name (`gName`) in `item_my_select` rows, reusing recycled rows through a view
 * holder.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brabezo.model.DataList.Group;
import cn.cylavel.R;

import java.util.List;

/**
 * 
 * 分组adapter
 */
public class MySelectAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * May be null, in which case `getCount` reports 0 rows.
	 */
	private List<Group> mList;

	public MySelectAdapter(Context context, List<Group> all) {
		mContext = context;
		mList = all;
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// With no list, the boxed position is returned in place of a group.
		if (mList != null) {
			return mList.get(position);
		} else {
			return position;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_select, null);
			holder.my_select_name = (TextView) convertView
					.findViewById(R.id.my_select_name);
			holder.my_select_num = (TextView) convertView
					.findViewById(R.id.my_select_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Group bean = mList.get(position);
		// Cleared first so that a recycled row doesn't keep the previous group's name when `gName`
		// is empty.
		holder.my_select_name.setText("");
		if (!TextUtils.isEmpty(bean.gName)) {
			holder.my_select_name.setText(bean.gName);
		}
		return convertView;
	}

	class ViewHolder {
		TextView my_select_name, my_select_num;
	}

}
