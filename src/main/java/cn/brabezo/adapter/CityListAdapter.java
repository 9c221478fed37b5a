/*
 * Feeds CityItem rows to a CalendarListView that pins section headers. Each item is either a
 * section title (isTitle 0) or a city (isTitle 1), and both kinds share one row layout whose title
 * and city parts are shown or hidden in getView. getView also remembers the last bound title row.
 * getTitleView sizes that row to the screen width and a 22dp height and returns it as the pinned
 * header, so a title must have been bound by getView before getTitleView is called. The
 * constructor casts its context to CityActivity, which is later used to read the display metrics.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.acivity.CityActivity;
import cn.brabezo.myview.CalendarListView;
import cn.brabezo.utils.ScreenInfo;
import cn.cylavel.R;

/**
 * ListView适配器
 *
 */
public class CityListAdapter extends ArrayListAdapter<CityListAdapter.CityItem> implements CalendarListView.PinnedSectionListAdapter {

	
	/**
	 * Row view most recently bound to a title item; it is a recycled list row, so which title it
	 * shows changes as the list scrolls.
	 */
	private View titleView;
	private CityActivity mActivity;
	public CityListAdapter(Context context) {
		super(context);
		// Throws ClassCastException unless the adapter is built from a CityActivity.
		mActivity=(CityActivity) context;
	}

	@Override
	/**
	 * 添加@Override注释，让编译器对其进行检查，如果出现同步错误把方法名拼错，在编译期就检测出错误。
	 */
	public int getItemViewType(int position) {
		return mList.get(position).isTitle;//0,1
	}

	/**
	 * Two view types, so every CityItem.isTitle must be 0 or 1 to index the ListView's
	 * recycled-view slots.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only title rows, type 0, are pinned as section headers.
		return viewType==0;
	}

	@Override
	public View getTitleView(int position) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height=ScreenInfo.dip2px(mContext, 22);
		// Measures the view and lays it out at the origin with the screen width and 22dp height,
		// for example 1080 by 66 pixels if dip2px scales 22dp by 3.
		titleView.measure(width, height);
		titleView.layout(0, 0, width, height);
		return titleView;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		CityItem city= mList.get(position);
		if(convertView==null){
			 holder=new ViewHolder();
			 convertView=mInflater.inflate(R.layout.list_item_city, null);
			 holder.title = (TextView) convertView.findViewById(R.id.tv_title_name);
			 holder.lay_title = (LinearLayout) convertView.findViewById(R.id.lay_title);
			 holder.lay_city = (LinearLayout) convertView.findViewById(R.id.lay_city);
			 holder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
			 convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// One layout serves both types, so showing one part and hiding the other on every bind
		// overrides whatever a recycled row showed before.
		if(city.isTitle==0){
			holder.title.setText(city.title);
			holder.lay_title.setVisibility(View.VISIBLE);
			holder.lay_city.setVisibility(View.GONE);
			titleView=convertView;
		}else{
			holder.cityName.setText(city.city);
			holder.lay_title.setVisibility(View.GONE);
			holder.lay_city.setVisibility(View.VISIBLE);
			// Keeps the city name on the city layout as its own tag, separate from the ViewHolder
			// tag on the row itself.
			holder.lay_city.setTag(city.city);
		}
		return convertView;
	}

	public static class CityItem {
		public int isTitle;
		public String title;
		public String city;
	}
	class ViewHolder 
    {
		TextView title;
		LinearLayout lay_title;
		LinearLayout lay_city;
		TextView cityName;
    }	
}
