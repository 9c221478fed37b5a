/*
 * Lays out a conversation: the message list is shown in reverse, so position 0 holds the list's
 * last element. Each row contains two layouts, one for messages from other users (disanfang) and
 * one for the signed-in user's own messages (wode); getView shows exactly one of them, chosen by
 * comparing fromUserId with the user id from SharePreferenceUtils. The time label of a row is
 * hidden when the row shown next carries the same raw createTime string, and the row at the last
 * position always gets special handling. Avatars load through one shared ImageLoader with round
 * options built once in the constructor.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.acivity.HisHomePageActivity;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.model.InfoNewComResult;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InfoNewComAdapter extends BaseAdapter{
	
	private Context mContext;
	List<InfoNewComResult.InfoNewCom> mList;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Built once in the constructor and reused for every row instead of being rebuilt per bind.
	 */
	private DisplayImageOptions options;
	
	public InfoNewComAdapter(Context context,
			List<InfoNewComResult.InfoNewCom> list) {
		mContext = context;
		mList = list;
		options = ImageViewUtil.getRoundOptions(R.drawable.face_n);
	}

	@Override
	public int getCount() {
		// No null check here, so the list passed in must not be null.
		return mList.size();
	}

	// items are shown in reverse list order
	@Override
	public Object getItem(int position) {
		// With three entries, position 0 returns index 2 and position 2 returns index 0, which
		// matches the entry getView shows at that position.
		return mList.get(mList.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_comment1, null);
			mHolder = new ViewHolder();
			mHolder.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content);
			mHolder.comment_name = (TextView) convertView
					.findViewById(R.id.comment_name);
			mHolder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			mHolder.comment_pic = (ImageView) convertView
					.findViewById(R.id.comment_pic);
			mHolder.comment_pic_rela = (RelativeLayout) convertView
					.findViewById(R.id.comment_pic_rela);
			mHolder.comment_content1 = (TextView) convertView
					.findViewById(R.id.comment_content1);
			mHolder.comment_name1 = (TextView) convertView
					.findViewById(R.id.comment_name1);
			mHolder.comment_time1 = (TextView) convertView
					.findViewById(R.id.comment_time1);
			mHolder.comment_pic1 = (ImageView) convertView
					.findViewById(R.id.comment_pic1);
			mHolder.comment_pic_rela1 = (RelativeLayout) convertView
					.findViewById(R.id.comment_pic_rela1);
			mHolder.disanfang = (RelativeLayout) convertView
					.findViewById(R.id.disanfang);
			mHolder.wode = (RelativeLayout) convertView
					.findViewById(R.id.wode);
			mHolder.taolun_back = convertView
					.findViewById(R.id.taolun_back);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Same reversed index as getItem, so the row and getItem agree on which entry sits at a
		// position.
		final InfoNewComResult.InfoNewCom content = mList.get(mList.size() - 1 - position);
		// messages from others use the "disanfang" layout, own messages the "wode" layout
		if (!SharePreferenceUtils.getUserId(mContext).equals(content.fromUserId)) {
			mHolder.disanfang.setVisibility(View.VISIBLE);
			mHolder.comment_pic.setImageResource(R.drawable.face_n);
			mHolder.wode.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(content.userHeadPicSmall)) {
				imageLoader.displayImage(content.userHeadPicSmall, mHolder.comment_pic, options);
			} else {
				mHolder.comment_pic.setImageResource(R.drawable.face_n);
			}
			mHolder.comment_pic.setTag(content);
			
			// The click opens that user's home page with the entry's userId under "userId", read
			// back from the tag set just above.
			mHolder.comment_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					InfoNewComResult.InfoNewCom mCom = (InfoNewComResult.InfoNewCom)view.getTag();
					Bundle bundle = new Bundle();
					bundle.putString("userId",
							mCom.userId);
					((BaseActivity) mContext).jumpActivity(
							((BaseActivity) mContext),
							HisHomePageActivity.class, bundle);

				}
			});

			if ((content.trueName != null) && !content.trueName.equals("")) {
				mHolder.comment_name.setText(content.trueName);
			} else {
				mHolder.comment_name.setText("");
			}
			// msgContent is rendered as HTML, so markup in the message shows as formatting rather
			// than as raw tags.
			mHolder.comment_content.setText(Html.fromHtml(content.msgContent));
			if(position != mList.size() - 1)
				mHolder.comment_time.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(content.createTime)) {
				// the millisecond timestamp sits between the parentheses
				String times[] = content.createTime
						.split("\\(");
				String tim = times[1].split("\\)")[0];
				String tokens[] = tim.split(" ");
				String strTime = tokens[0];
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(Long.parseLong(strTime));
				String time = formatter.format(curDate);
				mHolder.comment_time.setText(time);
			}
			// At the last position the background view taolun_back is shown. Otherwise the row's
			// time is compared with the entry shown at the next position, so with five entries,
			// position 1 (index 3) is checked against index 2, which appears at position 2; equal
			// strings hide this row's time label.
			if (position == mList.size() - 1) {
				mHolder.taolun_back.setVisibility(View.VISIBLE);
			} else {
				if (TextUtils.equals(content.createTime, mList.get(mList.size() - 2 - position).createTime)) {
					mHolder.comment_time.setVisibility(View.GONE);
				} else {
					mHolder.comment_time.setVisibility(View.VISIBLE);
				}
			}

		} else {
			mHolder.wode.setVisibility(View.VISIBLE);
			mHolder.disanfang.setVisibility(View.GONE);
			mHolder.comment_pic1.setImageResource(R.drawable.face_n);
			// For own messages taolun_back is hidden on every row except the one at the last
			// position.
			if (position != mList.size() - 1)
				mHolder.taolun_back.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(content.userHeadPicSmall)) {
				imageLoader.displayImage(content.userHeadPicSmall, mHolder.comment_pic1, options);
			} else {
				mHolder.comment_pic1.setImageResource(R.drawable.face_n);
			}
			mHolder.comment_pic1.setTag(content);
			
			mHolder.comment_pic1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					InfoNewComResult.InfoNewCom mCom = (InfoNewComResult.InfoNewCom)view.getTag();
					Bundle bundle = new Bundle();
					bundle.putString("userId",
							mCom.userId);
					((BaseActivity) mContext).jumpActivity(
							((BaseActivity) mContext),
							HisHomePageActivity.class, bundle);

				}
			});

			if ((content.trueName != null) && !content.trueName.equals("")) {
				mHolder.comment_name1.setText(content.trueName);
			} else {
				mHolder.comment_name1.setText("");
			}
			mHolder.comment_content1.setText(Html.fromHtml(content.msgContent));
			if (!TextUtils.isEmpty(content.createTime)) {
				String times[] = content.createTime
						.split("\\(");
				String tim = times[1].split("\\)")[0];
				String tokens[] = tim.split(" ");
				String strTime = tokens[0];
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(Long.parseLong(strTime));
				String time = formatter.format(curDate);
				mHolder.comment_time1.setText(time);
			}
			// The row at the last position has no following row to compare with, so its time label
			// is always visible.
			if (position == mList.size() - 1) {
				mHolder.comment_time1.setVisibility(View.VISIBLE);
			} else {
				if (TextUtils.equals(content.createTime, mList.get(mList.size() - 2 - position).createTime)) {
					mHolder.comment_time1.setVisibility(View.GONE);
				} else {
					mHolder.comment_time1.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

	/**
	 * The unsuffixed fields are filled only in the branch for other senders, and the fields ending
	 * in 1 only in the branch for own messages.
	 */
	class ViewHolder {
		TextView comment_content;
		TextView comment_name;
		TextView comment_time;
		ImageView comment_pic;
		RelativeLayout comment_pic_rela;
		TextView comment_content1;
		TextView comment_name1;
		TextView comment_time1;
		ImageView comment_pic1;
		RelativeLayout comment_pic_rela1;
		RelativeLayout disanfang;
		RelativeLayout wode;
		View taolun_back;
	}
}
