/*
 * Backs a sectioned list of CityItem rows, all built from list_item_city: items with isTitle 0
 * render as section headers and all others as city rows. The list and context come from
 * ArrayListAdapter. getView records the last header row it bound in titleView. getTitleView sizes
 * that view to the screen width and a 22dp height so the hosting SearchManActivity1 can measure a
 * header, which means at least one header must have been bound before getTitleView is called.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.acivity.SearchManActivity1;
import cn.brabezo.utils.ScreenInfo;
import cn.cylavel.R;

public class SearchManAdapter extends ArrayListAdapter<SearchManAdapter.CityItem> {

	
	private SearchManActivity1 mActivity;


	private View titleView;
	public SearchManAdapter(Context context) {
		super(context);
		// The context must be a SearchManActivity1, because getTitleView needs its window manager;
		// any other context throws ClassCastException here.
		mActivity = (SearchManActivity1) context;
	}


	@Override
	public int getItemViewType(int position) {
		// isTitle doubles as the view type, so with getViewTypeCount returning 2 it must be 0 or
		// 1.
		return this.mList.get(position).isTitle;
	}
	
	/**
	 * 获取title的view以计算高度
	 */
	public View getTitleView(int group){
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = ScreenInfo.dip2px(mContext, 22);
		titleView.measure(width, height);
		titleView.layout(0, 0, width, height);
		return titleView;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CityItem city = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_city, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.lay_title = (LinearLayout) convertView.findViewById(R.id.lay_title);
			holder.lay_city = (LinearLayout) convertView.findViewById(R.id.lay_city);
			holder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (city.isTitle == 0) {//如果为title
			holder.title.setText(city.title);
			holder.lay_title.setVisibility(View.VISIBLE);
			holder.lay_city.setVisibility(View.GONE);
			titleView = convertView;
		} else {
			holder.cityName.setText(city.city);
			holder.lay_title.setVisibility(View.GONE);
			holder.lay_city.setVisibility(View.VISIBLE);
			// Stores the city name on the row layout so code holding that view can read it back.
			holder.lay_city.setTag(city.city);
		}

		return convertView;
	}


	class ViewHolder {
		LinearLayout lay_title, lay_city;
		TextView title;
		TextView cityName;
	}

	public static class CityItem {

		public String title;
		public String city;
		public int isTitle;//0为title栏,其他为一般item
		
		public String userId;
		public String loginName;
		public String userHeadPicSmall;
		public String briefIntroduction;
		public boolean isNew;
		public boolean isPingBi;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	
	/**
	 * Only position 0 reports a pinned view type; every other position returns false.
	 */
	public boolean isItemViewTypePinned(int position) {
		return position == 0;
	}

	
}
