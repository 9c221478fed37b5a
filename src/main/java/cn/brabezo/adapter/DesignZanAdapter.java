/*
 * Lists DesignZan entries, each row showing a round avatar and the login name, and reuses rows
 * through a ViewHolder kept in the view tag. It binds from a list held by reference and resets
 * each field before filling it, so a recycled row never keeps the previous entry's data. It also
 * declares ShuoMClickableSpan, a span holding a string and an id whose click handler is empty and
 * which only sets the text paint color.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brabezo.model.DesignZanResult;
import cn.brabezo.utils.ImageViewUtil;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DesignZanAdapter extends BaseAdapter {
	public Context mContext;
 
	private List<DesignZanResult.DesignZan> allList;

	public DesignZanAdapter(Context c, List<DesignZanResult.DesignZan> allList) {
		this.mContext = c;
		this.allList = allList;
	}

	public int getCount() {
		return allList.size();
	}

	public Object getItem(int position) {
		return allList.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0, so ids do not tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_info_news1, null);

			holder.info_news_pic = (ImageView) convertView
					.findViewById(R.id.info_news_pic);
			holder.info_news_name = (TextView) convertView
					.findViewById(R.id.info_news_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DesignZanResult.DesignZan listData = allList.get(position);

		// The default face is set first so a recycled row never shows another entry's avatar;
		// ImageLoader replaces it only when userHeadPicSmall is non-empty.
		holder.info_news_pic.setBackgroundResource(R.drawable.face_n);
		holder.info_news_pic.setImageResource(R.drawable.face_n);
		if (!TextUtils.isEmpty(listData.userHeadPicSmall)) {
			ImageLoader.getInstance().displayImage(
					listData.userHeadPicSmall,
					holder.info_news_pic,
					ImageViewUtil
							.getRoundOptions(R.drawable.face_n));
		}

		// Cleared first so an entry with an empty loginName shows blank instead of the recycled
		// row's old name.
		holder.info_news_name.setText("");
		if (!TextUtils.isEmpty(listData.loginName)) {
			holder.info_news_name.setText(listData.loginName);
		}

 
		return convertView;
	}

	/**
	 * Keeps the shown string and an id alongside the span so a click handler could use them.
	 */
	class ShuoMClickableSpan extends ClickableSpan {

		String string;
		String id;
		public ShuoMClickableSpan(String string,String id) {
			this.string = string;
			this.id=id;
		}

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(R.color.c2c7fc6);
		}
	}

	class ViewHolder {
		ImageView info_news_pic;
		TextView info_news_name;
	}

}
