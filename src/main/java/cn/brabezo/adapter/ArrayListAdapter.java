/*
 * Base list adapter that keeps rows in mList and answers count and item lookups from it;
 * subclasses supply getView.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，数据保存在mList中，子类只需实现getView
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected List<T> mList = new ArrayList<T>();
	protected Context mContext;
	protected LayoutInflater mInflater;

	public ArrayListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据并刷新
	 */
	public void setList(List<T> list) {
		// Keeps the caller's list itself, so later changes to that list show after the next
		// notify; null is allowed.
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes that are out of range still throw from the list.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
