/*
 * Shows a list of news entries in reverse order, each row with the login name, an avatar loaded
 * through ImageLoader over a face_n default, and a tab that is visible only when the entry is
 * flagged new. Rows are recycled through a ViewHolder kept as the row's tag.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brabezo.model.InfoNewsResults;
import cn.brabezo.utils.ImageViewUtil;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InfoNewsAdapter extends BaseAdapter {

	Context mContext;
	List<InfoNewsResults> mLists;

	public InfoNewsAdapter(Context context, List<InfoNewsResults> results) {
		this.mContext = context;
		this.mLists = results;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView, which indexes the list directly, is not called.
		return mLists != null ? mLists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// the same reversed entry that getView shows at this position
		return mLists != null ? mLists.get(mLists.size() - 1 - position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_info_news, null);
			mHolder = new ViewHolder();
			mHolder.info_news_name = (TextView) convertView
					.findViewById(R.id.info_news_name);
			mHolder.info_news_pic = (ImageView) convertView
					.findViewById(R.id.info_news_pic);
			mHolder.info_new_tab = (TextView) convertView
					.findViewById(R.id.info_new_tab);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// rows are shown in reverse list order
		final InfoNewsResults mResults = mLists.get(mLists.size() - 1
				- position);

		// Cleared first so a recycled row does not keep the previous entry's name when loginName
		// is empty.
		mHolder.info_news_name
		.setText("");
		if (!TextUtils.isEmpty(mResults.loginName)) {
			mHolder.info_news_name
					.setText(mResults.loginName);
		}

		// face_n as background and image shows when userHeadPicSmall is empty or while the image
		// loads, so a recycled row does not keep the previous picture.
		mHolder.info_news_pic.setBackgroundResource(R.drawable.face_n);
		mHolder.info_news_pic.setImageResource(R.drawable.face_n);
		if (!TextUtils.isEmpty(mResults.userHeadPicSmall)) {
			ImageLoader.getInstance()
					.displayImage(mResults.userHeadPicSmall,
							mHolder.info_news_pic,
							ImageViewUtil.getRoundOptions(R.drawable.face_n));
		}

		// Each bind sets the tab's visibility again, since a recycled row may arrive with it
		// visible from an earlier entry.
		mHolder.info_new_tab.setVisibility(View.GONE);
		if (!mResults.isNew) {
			mHolder.info_new_tab.setVisibility(View.GONE);
		} else {
			mHolder.info_new_tab.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView info_news_pic;
		TextView info_news_name;
		TextView info_new_tab;
	};
}
