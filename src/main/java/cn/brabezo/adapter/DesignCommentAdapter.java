/*
 * Shows a list of comments, each row with a round avatar, the author name, a formatted time and
 * the comment text. For replies the text is prefixed with "回复 ", a clickable reply-to name span
 * and a colon. The list is held by reference, so changes to it appear once the adapter is
 * notified. Rows are reused through a ViewHolder kept in the view tag, and each field is reset
 * before it is filled so a recycled row does not keep old values.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brabezo.model.CommentResult;
import cn.brabezo.utils.ImageViewUtil;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DesignCommentAdapter extends BaseAdapter {
	public Context mContext;

	List<CommentResult.Comment> allList;

	public DesignCommentAdapter(Context c,
			List<CommentResult.Comment> allList) {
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
					R.layout.item_design_pinglun, null);
			holder.design_pl_pic = (ImageView) convertView
					.findViewById(R.id.design_pl_pic);
			holder.design_pl_name = (TextView) convertView
					.findViewById(R.id.design_pl_name);
			holder.design_pl_time = (TextView) convertView
					.findViewById(R.id.design_pl_time);
			holder.design_pl_content = (TextView) convertView
					.findViewById(R.id.design_pl_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommentResult.Comment comment = allList.get(position);

		// The default face is set first, so a recycled row or an empty URL never shows a previous
		// avatar; ImageLoader replaces it when the URL is non-empty, using the same face as its
		// placeholder.
		holder.design_pl_pic.setBackgroundResource(R.drawable.face_n);
		holder.design_pl_pic.setImageResource(R.drawable.face_n);
		if (!TextUtils.isEmpty(comment.user_head_img)) {
			ImageLoader.getInstance().displayImage(
					comment.user_head_img,
					holder.design_pl_pic,
					ImageViewUtil
							.getRoundOptions(R.drawable.face_n));
		}

		holder.design_pl_name.setText("");
		if (!TextUtils.isEmpty(comment.true_name)) {
			holder.design_pl_name.setText(comment.true_name);
		}
		
		holder.design_pl_time.setText("");
		if (!TextUtils.isEmpty(comment.create_time)) {
			 // Takes the text between the first '(' and the next ')', then its first
			 // space-separated token, as epoch milliseconds: "a(1500000000000 b)" gives
			 // "1500000000000". A string with no '(' throws ArrayIndexOutOfBoundsException, and a
			 // non-numeric token throws NumberFormatException.
			 String time = comment.create_time.split("\\(")[1].split("\\)")[0].split(" ")[0];
			 // A new SimpleDateFormat is built on each bind and uses the device's default locale
			 // and time zone.
			 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			holder.design_pl_time.setText(format.format(new Date(Long.parseLong(time))));
		}

		// Cleared because the content below is built with append, which would otherwise add to a
		// recycled row's text.
		holder.design_pl_content.setText("");
		if (!TextUtils.isEmpty(comment.comment_content)) {
			 // isReplay_coment "1" marks a reply; without a reply_user_name, a single-space span
			 // still carries reply_user_id, so the prefix keeps the same shape.
			 if(comment.isReplay_coment.equals("1")){
				 if(!TextUtils.isEmpty(comment.reply_user_name)){
					 holder.design_pl_content.append("回复 ");
					String name=comment.reply_user_name;
					SpannableString spanna = new SpannableString(name);
 				// The span covers the whole name; SPAN_INCLUSIVE_EXCLUSIVE extends it only to text
 				// inserted at its start.
 				spanna.setSpan(
						new ShuoMClickableSpan(name,
								comment.reply_user_id), 0,
						name.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			    holder.design_pl_content.append(spanna);
				holder.design_pl_content.append(" ：");
				}else{
					holder.design_pl_content.append("回复 ");
					String name=" ";
					SpannableString spanna = new SpannableString(name);
 				spanna.setSpan(
						new ShuoMClickableSpan(name,
								comment.reply_user_id), 0,
						name.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			    holder.design_pl_content.append(spanna);
				holder.design_pl_content.append(" ：");
				}
			 }
			holder.design_pl_content.append(comment.comment_content);
		}

		return convertView;
	}

	class ViewHolder {

		ImageView design_pl_pic;
		TextView design_pl_name;
		TextView design_pl_time;
		TextView design_pl_content;
	}
}
