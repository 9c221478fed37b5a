/*
 * Lists help entries, one title per row, from a list that it is given and keeps as is.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brabezo.model.HelpResult.HelpRe;
import cn.cylavel.R;

import java.util.List;

/**
 * 设计助手列表适配器，每行显示标题
 */
public class DHOneAdapter extends BaseAdapter {

	private List<HelpRe> mList;

	/**
	 * context可以为null，布局从parent的Context加载
	 */
	public DHOneAdapter(Context context, List<HelpRe> list) {
		// The context is not stored; getView inflates with the parent's context instead.
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so getView is never called for it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without attaching, so the row keeps the layout params from item_dh_one.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_dh_one, parent, false);
			holder = new ViewHolder();
			holder.dh_one_title = (TextView) convertView
					.findViewById(R.id.dh_one_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HelpRe helpRe = mList.get(position);
		// Cleared first, so a recycled row whose entry or title is null shows blank text instead
		// of the previous title.
		holder.dh_one_title.setText("");
		if (helpRe != null && helpRe.arttitle_new != null) {
			holder.dh_one_title.setText(helpRe.arttitle_new);
		}
		return convertView;
	}

	class ViewHolder {
		TextView dh_one_title;
	}
}
