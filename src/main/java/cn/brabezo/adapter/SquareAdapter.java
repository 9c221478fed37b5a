/*
 * Binds SquareResult.Square activities to item_quare rows showing area, date range, title, a
 * status text taken from reserve1, and a picture loaded through the Universal Image Loader
 * singleton. Every text field is cleared before it is set, so recycled rows never show stale
 * values. The list is public and may be null, which the count and item lookups treat as empty.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brabezo.model.SquareResult;
import cn.brabezo.net.XUtilsImageLoader;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SquareAdapter extends BaseAdapter {

	private Context mContext;
	public List<SquareResult.Square> mList;
	XUtilsImageLoader  bitmapUtils;
	public SquareAdapter(Context mContext,
			List<SquareResult.Square> mList) {
		this.mContext = mContext;
		this.mList = mList;
		//图片工具
		bitmapUtils = new XUtilsImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per new row and reused through the ViewHolder stored in the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_quare, null);
			holder = new ViewHolder();
			holder.square_pic = (ImageView) convertView.findViewById(R.id.square_pic);
			holder.square_location = (TextView) convertView.findViewById(R.id.square_location);
			holder.square_time = (TextView) convertView.findViewById(R.id.square_time);
			holder.square_state = (TextView) convertView.findViewById(R.id.square_state);
			holder.quare_title = (TextView) convertView.findViewById(R.id.quare_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SquareResult.Square square = mList.get(position);
		 
		//地址
		holder.square_location.setText("");
		if (!TextUtils.isEmpty(square.submissionArea)) {
			holder.square_location.setText(square.submissionArea);
		}
		//时间
		holder.square_time.setText("");
		// The date label needs both ends; if either is missing, the row shows no time at all.
		if (!TextUtils.isEmpty(square.startTime)&&!TextUtils.isEmpty(square.endTime)) {
			// Takes the part before the first space and splits it on '/', expecting year, month
			// and day. For a start of y/3/8 and an end of y/3/12 the label reads 3.8-3.12. Each
			// date part must have at least three slash-separated pieces or the indexing fails.
			String[] startSp =square.startTime.split(" ")[0].split("\\/");
			String[] endSp =square.endTime.split(" ")[0].split("\\/");
			holder.square_time.setText(startSp[1]+"."+startSp[2]+"-"+endSp[1]+"."+endSp[2]);
		}
		//标题
		holder.quare_title.setText("");
		if (!TextUtils.isEmpty(square.activityName)) {
			holder.quare_title.setText(square.activityName);
		}
		//状态
		holder.square_state.setText("");
		// reserve1 carries the status text shown on the row.
		if (!TextUtils.isEmpty(square.reserve1)) {
			holder.square_state.setText(square.reserve1);
		}
		//图片
		holder.square_pic.setBackgroundColor(Color.parseColor("#8e8e93"));
		holder.square_pic.setImageDrawable(null);
		// The grey background is the placeholder; the image is cleared so a reused row does not keep
		// the previous picture. picurl is a path appended to a fixed host prefix before loading.
		if (!TextUtils.isEmpty(square.picurl)) {  
			ImageLoader.getInstance().displayImage(
					"http://www.media-host.example/"+square.picurl, holder.square_pic);
			System.out.println("www.media-host.example/"+square.picurl);
		}else{
			holder.square_pic.setBackgroundColor(Color.parseColor("#8e8e93"));
		}



		return convertView;
	}

	class ViewHolder {
		 ImageView square_pic;		//图片
		 TextView square_location;		//地址
		 TextView square_state;		//状态
		 TextView square_time;		//时间
		 TextView quare_title;		//标题
	}
	 
}
