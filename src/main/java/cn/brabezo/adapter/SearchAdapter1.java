/*
 * Shows each search result's login_name as a row of the shared list_item_city layout, with the
 * layout's title section hidden and its city section shown. The caller owns the list passed in,
 * and getCount and getView read it on every call. getItem returns the login name string rather
 * than the result object.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.model.SearchMainResult;
import cn.cylavel.R;

import java.util.List;

public class SearchAdapter1 extends BaseAdapter {

	
	Context mContext;

	List<SearchMainResult.SearchMain> mList;


	public SearchAdapter1(Context mContext,
			List<SearchMainResult.SearchMain> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position).login_name;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the findViewById lookups happen only for new rows; recycled rows get their
		// holder back from the view tag.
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

		holder.cityName.setText(mList.get(position).login_name);
		// Both visibilities are set on every bind, so a recycled row is always in city mode
		// whatever it showed before.
		holder.lay_title.setVisibility(View.GONE);
		holder.lay_city.setVisibility(View.VISIBLE);

		return convertView;
	}

	class ViewHolder {
		LinearLayout lay_title, lay_city;
		TextView title;
		TextView cityName;
	}
	
}
