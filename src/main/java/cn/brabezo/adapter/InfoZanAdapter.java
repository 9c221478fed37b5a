/*
 * Binds InfoZan records into item_info_zan rows showing design title, login name, a time string
 * and a round head picture. getView reuses rows through a ViewHolder kept in the row's tag, and
 * stores the row's bean in the tags of the picture and title views so their click handlers read it
 * back. Clicking the picture opens HisHomePageActivity with userId; clicking the title opens
 * DesignActivity with designId under "tid". The context must be a BaseActivity, since both
 * handlers cast it.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brabezo.acivity.DesignActivity;
import cn.brabezo.acivity.HisHomePageActivity;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.model.InfoZanResult.InfoZan;
import cn.brabezo.utils.ImageViewUtil;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InfoZanAdapter extends BaseAdapter{

	Context mContext;
	List<InfoZan> mList;
	
	public InfoZanAdapter(Context context,List<InfoZan> list){
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows.
		return mList != null ? mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList !=null ? mList.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			// Child views are looked up only when a row is first inflated; recycled rows take the
			// holder from the tag instead.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info_zan, null);
			vh = new ViewHolder();

			vh.info_content = (TextView)convertView.findViewById(R.id.info_content);
			vh.info_zan_pic = (ImageView)convertView.findViewById(R.id.info_zan_pic);
			vh.info_zan_name = (TextView)convertView.findViewById(R.id.info_zan_name);
			vh.info_zan_time = (TextView)convertView.findViewById(R.id.info_zan_time);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		InfoZan bean = mList.get(position);
		// Each text is cleared before its optional set so a recycled row never keeps the previous
		// record's value.
		vh.info_content.setText("");
		if (!TextUtils.isEmpty(bean.designTitle)) {
			vh.info_content.setText(bean.designTitle);
		
		}
		vh.info_zan_name.setText("");
		if (!TextUtils.isEmpty(bean.loginName)) {
			vh.info_zan_name.setText(bean.loginName);
		
		}
		vh.info_zan_time.setText("");
		if (!TextUtils.isEmpty(bean.createTime)) {
			// Every "T" in the string becomes a space, not just the first one.
			vh.info_zan_time.setText(bean.createTime.replace("T", " "));
		
		}
		// The default face is set as background before the optional network load, so rows without
		// a picture URL still show it.
		vh.info_zan_pic.setBackgroundResource(R.drawable.face_n);
		if (!TextUtils.isEmpty(bean.userHeadPicSmall)) {
			ImageLoader.getInstance().displayImage(bean.userHeadPicSmall, vh.info_zan_pic,ImageViewUtil.getRoundOptions(R.drawable.face_n));
		}
		// The tag is rewritten on every bind, so the listener reads the bean of the row shown now,
		// not the one the view was first made for.
		vh.info_zan_pic.setTag(bean);
		vh.info_zan_pic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InfoZan info = (InfoZan)v.getTag();
				Bundle b = new Bundle();
				b.putString("userId", info.userId);
				((BaseActivity) mContext).jumpActivity(
						(BaseActivity) mContext, HisHomePageActivity.class,
						b);
			}
		});
		vh.info_content.setTag(bean);
		vh.info_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InfoZan info = (InfoZan)v.getTag();
                Bundle b = new Bundle();
				
				b.putString("tid", info.designId);
				((BaseActivity) mContext).jumpActivity(
						(BaseActivity) mContext, DesignActivity.class,
						b);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView info_content;
		ImageView info_zan_pic;
		TextView info_zan_name;
		TextView info_zan_time;
	}

}
