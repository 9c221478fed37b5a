/*
 * Binds a list of comment entries to rows of the item_info_comment layout, creating each row's
 * views once and keeping them in a ViewHolder stored as the row's tag so recycled rows skip the
 * lookups. getView clears every text field before filling it, turns the parenthesised millisecond
 * value into a readable time, loads the avatar through the shared ImageLoader, and builds a "回复
 * author:content" line when the entry is marked as a reply. Each clickable view carries its entry
 * as a tag, so a listener reads the entry bound to that row at click time. The listeners cast the
 * adapter's context to BaseActivity, so the adapter must be created with a BaseActivity.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brabezo.acivity.DesignActivity;
import cn.brabezo.acivity.HisHomePageActivity;
import cn.brabezo.acivity.ResponceActivity;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.model.InfoCommentResult;
import cn.brabezo.utils.ImageViewUtil;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InfoCommentAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Held by reference; getView reads straight from it, so changes to the list show up on the
	 * next redraw of the list.
	 */
	List<InfoCommentResult.InfoComment> mList;

	public InfoCommentAdapter(Context context,
			List<InfoCommentResult.InfoComment> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never calls getView, which has no null
		// check of its own.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null list the position itself comes back, boxed as an Integer, instead of an
		// entry.
		return mList != null ? mList.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;

		if (convertView == null) {
			// Inflated with a null parent, so the row gets default layout parameters rather than
			// the parent's.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_info_comment, null);
			mHolder = new ViewHolder();
			mHolder.info_comment = (ImageView) convertView
					.findViewById(R.id.info_comment);
			mHolder.info_content = (TextView) convertView
					.findViewById(R.id.info_content);
			mHolder.info_com_pic = (ImageView) convertView
					.findViewById(R.id.info_com_pic);
			mHolder.info_com_name = (TextView) convertView
					.findViewById(R.id.info_com_name);
			mHolder.info_com_time = (TextView) convertView
					.findViewById(R.id.info_com_time);
			mHolder.info_com_push = (TextView) convertView
					.findViewById(R.id.info_com_push);
			mHolder.replay_comment = (TextView) convertView
					.findViewById(R.id.replay_comment);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final  InfoCommentResult.InfoComment mInfoComment = mList.get(position);
		
		// Each field is cleared first because a recycled row still holds the previous entry's
		// text, which would otherwise remain when this entry's value is empty.
		mHolder.info_com_push
		.setText("");
		if (!TextUtils.isEmpty(mInfoComment.comment_content)) {
			mHolder.info_com_push
			.setText(mInfoComment.comment_content);
		}

		mHolder.info_com_name
		.setText("");
		if (!TextUtils.isEmpty(mInfoComment.username)) {
			mHolder.info_com_name
			.setText(mInfoComment.username);
		}

		mHolder.info_com_time
		.setText("");
		if (!TextUtils.isEmpty(mInfoComment.time)) {
			// the millisecond timestamp sits between the parentheses
			String times[] = mInfoComment.time
					.split("\\(");
			// For a value such as "t(1500000000000 x)" the part after "(" is "1500000000000 x)",
			// cut at ")" to "1500000000000 x", and the first space-separated token "1500000000000"
			// is parsed as epoch milliseconds. A value without "(" makes times[1] throw
			// ArrayIndexOutOfBoundsException, and a non-numeric token makes parseLong throw
			// NumberFormatException.
			String tim = times[1].split("\\)")[0];
			String tokens[] = tim.split(" ");
			String strTime = tokens[0];
			// SimpleDateFormat formats in the device's default time zone, so the same stamp can
			// show different clock times on different devices.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(Long.parseLong(strTime));
			String infoTime = formatter.format(curDate);
			mHolder.info_com_time.setText(infoTime);
		}

		mHolder.info_content
		.setText("");
		if (!TextUtils.isEmpty(mInfoComment.design)) {
			mHolder.info_content
			.setText(mInfoComment.design);
		}
		
		// face_n stays as the background whether or not a userpic URL is present, and the round
		// display options also use face_n as their placeholder image while loading.
		mHolder.info_com_pic.setBackgroundResource(R.drawable.face_n);
		if (!TextUtils.isEmpty(mInfoComment.userpic)) {
			ImageLoader.getInstance()
					.displayImage(mInfoComment.userpic,
							mHolder.info_com_pic,
							ImageViewUtil.getRoundOptions(R.drawable.face_n));
		}
		// The tag is reset on every bind, so the click handler sees this row's current entry after
		// recycling rather than one captured when the row was first created.
		mHolder.info_com_pic.setTag(mInfoComment);
		
		mHolder.info_com_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InfoCommentResult.InfoComment mComment = (InfoCommentResult.InfoComment)view.getTag();
				Bundle bundle = new Bundle();
				bundle.putString("userId",
						mComment.userid);
				((BaseActivity) mContext).jumpActivity(
						((BaseActivity) mContext),
						HisHomePageActivity.class, bundle);
			}
		});
		
		// Only a value of exactly 0 hides the reply line; any other value shows it. When
		// reply_comment_content is empty the line is shown with no text.
		if(mInfoComment.isReplay_coment == 0){
			mHolder.replay_comment.setVisibility(View.GONE);
		}else{
			mHolder.replay_comment.setVisibility(View.VISIBLE);
			mHolder.replay_comment
			.setText("");
			if (!TextUtils.isEmpty(mInfoComment.reply_comment_content)) {
				    mHolder.replay_comment.append("回复 ");
				    if (!TextUtils.isEmpty(mInfoComment.reply_comment_author)) {
				    	
				    	String string = mInfoComment.reply_comment_author;
				    	SpannableString spanString = new SpannableString(string);  
				    	  
				    	ShuoMClickableSpan span = new ShuoMClickableSpan(string,mInfoComment.reply_comment_id);  
				    	// The span covers the whole author name, from index 0 to its length.
				    	spanString.setSpan(span, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
				    	  
				    	mHolder.replay_comment.append(spanString);  
					}
				    mHolder.replay_comment.append(":"+mInfoComment.reply_comment_content); 
			}
		}
		
		mHolder.info_comment.setTag(mInfoComment);
		// Opens the reply screen; a missing user id or design id is sent as "-1" and a missing
		// comment id as parentId "0", and a null tag sends all three defaults.
		mHolder.info_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InfoCommentResult.InfoComment mComment = (InfoCommentResult.InfoComment)view.getTag();
				Bundle bundle = new Bundle();
				if(mComment!=null){
					if(!TextUtils.isEmpty(mComment.userid)){
						bundle.putString("toUserId", mComment.userid);
					}else{
						bundle.putString("toUserId", "-1");
					}
					if(!TextUtils.isEmpty(mComment.design_id)){
						bundle.putString("designId", mComment.design_id);
					}else{
						bundle.putString("designId", "-1");
					}
					if(!TextUtils.isEmpty(mComment.currrent_comment_id)){
						bundle.putString("parentId", mComment.currrent_comment_id);
					}else{
						bundle.putString("parentId", "0");
					}
				}else{
					bundle.putString("toUserId","-1");
					bundle.putString("designId","-1");
					bundle.putString("parentId", "0");
				}
				((BaseActivity) mContext).jumpActivity(
						((BaseActivity) mContext),
						ResponceActivity.class, bundle);
			}
		});
		
		mHolder.info_content.setTag(mInfoComment);
		
		// Opens the design screen with the entry's design_id under the key "tid".
		mHolder.info_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InfoCommentResult.InfoComment mComment = (InfoCommentResult.InfoComment)view.getTag();
				Bundle bundle = new Bundle();
				bundle.putString("tid", mComment.design_id);
				((BaseActivity) mContext).jumpActivity(
						((BaseActivity) mContext),
						DesignActivity.class, bundle);
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		ImageView info_comment;
		ImageView info_com_pic;
		TextView info_com_name;
		TextView info_com_time;
		TextView info_com_push;
		TextView info_content;
		TextView replay_comment;
	};
	
	 /**
	  * Keeps the author name and reply comment id it was built with; its onClick has an empty
	  * body.
	  */
	 class ShuoMClickableSpan extends ClickableSpan{  
		  
		 String string;
		 String id;
		    public ShuoMClickableSpan(String string,String id) {  
		        this.string = string;  
		        this.id = id;
		    }  
		    @Override  
		    public void onClick(View v) {  
		    	 
		    }  
		  
		    @Override  
		    public void updateDrawState(TextPaint ds) {  
		        // Overriding without calling super means only the text colour is set, so the span
		        // does not apply ClickableSpan's default link colour and underline.
		        ds.setColor(Color.parseColor("#435b8a"));  
		    }
		}
}
