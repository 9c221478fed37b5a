/*
 * Shows a list of draft teaching designs (`NewestTeach`), one row each, with avatar, title,
 * analysis text and up to five tag labels. Tapping a row's `home_comment_line` opens
 * `CreatDesignActivity` with a `designId`, or `LoginActivity` when no user id is stored. Tapping
 * `home_love_line` calls `connectNet1`, which shows a progress dialog and posts the item's `tid`
 * and the user id to `HttpAPI.DELECT_DE`. The reply is parsed into the shared `mparser1`, and
 * `MyHttpCallBack` then hands it to `setNetData1`, which prunes `mList` and refreshes. The context
 * is cast to `Activity` and `BaseActivity` throughout, so it must be a `BaseActivity`.
 */
package cn.brabezo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.acivity.CreatDesignActivity;
import cn.brabezo.acivity.LoginActivity;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.model.NewestTeachResult.NewestTeach;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 草稿adapter
 */
public class MyCaoGaoAdapter extends BaseAdapter {

	/**
	 * Cast to `Activity` and `BaseActivity` in click handlers and callbacks, so the adapter must
	 * be built from a `BaseActivity`.
	 */
	private Context mContext;
	/**
	 * Public and left null by the one-argument constructor; `getCount` then reports 0 rows.
	 * `setNetData1` removes from it, so the list must support `remove`.
	 */
	public List<NewestTeach> mList;

	/**
	 * `mList` stays null until a caller assigns the public field directly.
	 */
	public MyCaoGaoAdapter(Context context) {
		mContext = context;
	}

	public MyCaoGaoAdapter(Context context, List<NewestTeach> all) {
		mContext = context;
		mList = all;
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// With no list, the boxed position is returned in place of an item.
		if (mList != null) {
			return mList.get(position);
		} else {
			return position;
		}
	}

	/**
	 * The id is just the position, so it shifts when `setNetData1` removes an earlier item.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// View-holder reuse: the layout is inflated and its child views looked up only for a fresh
		// row, then kept as the row's tag for recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_caogao, null);
			holder.home_comment_line = (LinearLayout) convertView
					.findViewById(R.id.home_comment_line);
			holder.home_love_line = (LinearLayout) convertView
					.findViewById(R.id.home_love_line);
			holder.home_user_pic = (ImageView) convertView
					.findViewById(R.id.home_user_pic);
			holder.home_title = (TextView) convertView
					.findViewById(R.id.home_title);
			holder.home_content = (TextView) convertView
					.findViewById(R.id.home_content);
			holder.home_text_one = (TextView) convertView
					.findViewById(R.id.home_text_one);
			holder.home_text_two = (TextView) convertView
					.findViewById(R.id.home_text_two);
			holder.home_text_three = (TextView) convertView
					.findViewById(R.id.home_text_three);
			holder.home_text_four = (TextView) convertView
					.findViewById(R.id.home_text_four);
			holder.home_text_five = (TextView) convertView
					.findViewById(R.id.home_text_five);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewestTeach bean = mList.get(position);
		// Resets to the placeholder first so that a recycled row whose item has no avatar URL
		// doesn't keep the previous user's picture.
		holder.home_user_pic.setBackgroundResource(R.drawable.face_n);
		if (!TextUtils.isEmpty(bean.userHeadPicSmall)) {
			ImageLoader.getInstance().displayImage(bean.userHeadPicSmall,
					holder.home_user_pic,
					ImageViewUtil.getRoundOptions(R.drawable.face_n));
		}
		// Every text is cleared before the optional set for the same recycling reason.
		holder.home_title.setText("");
		if (!TextUtils.isEmpty(bean.project)) {
			holder.home_title.setText(bean.project);
		}
		holder.home_content.setText("");
		if (!TextUtils.isEmpty(bean.teachingAnalyse)) {
			holder.home_content.setText(bean.teachingAnalyse);
		}

		// `bean.tags` is dereferenced without a check, so each item must carry a non-null tags
		// object. Each of the five labels is set `GONE` when its tag is empty and `VISIBLE`
		// otherwise; both branches are needed because a recycled row may have hidden it.
		holder.home_text_one.setText("");
		if (TextUtils.isEmpty(bean.tags.teachingArea)) {
			holder.home_text_one.setVisibility(View.GONE);
		} else {
			holder.home_text_one.setVisibility(View.VISIBLE);
			holder.home_text_one.setText(bean.tags.teachingArea);
		}
		holder.home_text_two.setText("");
		if (TextUtils.isEmpty(bean.tags.subjectName)) {
			holder.home_text_two.setVisibility(View.GONE);
		} else {
			holder.home_text_two.setVisibility(View.VISIBLE);
			holder.home_text_two.setText(bean.tags.subjectName);
		}
		holder.home_text_three.setText("");
		if (TextUtils.isEmpty(bean.tags.version)) {
			holder.home_text_three.setVisibility(View.GONE);
		} else {
			holder.home_text_three.setVisibility(View.VISIBLE);
			holder.home_text_three.setText(bean.tags.version);
		}
		holder.home_text_four.setText("");
		if (TextUtils.isEmpty(bean.tags.grade)) {
			holder.home_text_four.setVisibility(View.GONE);
		} else {
			holder.home_text_four.setVisibility(View.VISIBLE);
			holder.home_text_four.setText(bean.tags.grade);
		}
		holder.home_text_five.setText("");
		if (TextUtils.isEmpty(bean.tags.typeName)) {
			holder.home_text_five.setVisibility(View.GONE);
		} else {
			holder.home_text_five.setVisibility(View.VISIBLE);
			holder.home_text_five.setText(bean.tags.typeName);
		}

		// The handler reads the item back from the view's tag, which is rebound on every `getView`
		// call, so it acts on the item currently shown.
		holder.home_comment_line.setTag(bean);
		holder.home_comment_line.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewestTeach lBean = (NewestTeach) v.getTag();
				// An empty stored user id counts as logged out.
				if (TextUtils.isEmpty(SharePreferenceUtils
						.getUserId(mContext))) {
					// 未登录 去登录
					Intent intent = new Intent(mContext, LoginActivity.class);
					((Activity) mContext).startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
					// For example, an item with an empty `tid` opens the editor with `designId`
					// "-1".
					if (!TextUtils.isEmpty(lBean.tid)) {
						bundle.putString("designId", lBean.tid);
					} else {
						bundle.putString("designId", "-1");
					}
					((BaseActivity) mContext).jumpActivity(
							((BaseActivity) mContext), CreatDesignActivity.class,
							bundle);
				}
			}
		});
		// Fires the request straight away, with no confirmation step.
		holder.home_love_line.setTag(bean);
		holder.home_love_line.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewestTeach lBean = (NewestTeach) v.getTag();
				connectNet1(lBean);
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout home_comment_line;
		LinearLayout home_love_line;
		ImageView home_user_pic;
		TextView home_title, home_content;
		TextView home_text_one, home_text_two, home_text_three, home_text_four,
				home_text_five;
	}

	/**
	 * 操作数据请求
	 */
	public CommunalParser<GroupListResult> mparser1;

	String groupId = "0";

	/**
	 * 删除草稿
	 */
	public void connectNet1(final NewestTeach lBean) {
		// Created once and reused by every request; `setNetData1` reads its `t` after the reply,
		// so overlapping requests share one parsed result.
		if (mparser1 == null) {
			mparser1 = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		((BaseActivity) mContext).startProgressDialog();
		MyHttpCallBack mCallBack = new MyHttpCallBack(1, lBean);
		RequestParams params = new RequestParams();
		// `tid` is sent only when non-empty; `userId` is always sent, even if empty.
		if (!TextUtils.isEmpty(lBean.tid)) {
			params.addBodyParameter("tid", lBean.tid);
		}
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mContext));
		HttpNetUtils.postData(mContext, HttpAPI.DELECT_DE, params, mparser1,
				mCallBack);
	}

	/**
	 * `type` selects how a success is handled; `connectNet1` only ever passes 1.
	 */
	public class MyHttpCallBack implements HttpCallback {

		int type;
		NewestTeach mNewestTeach;

		public MyHttpCallBack(int type, NewestTeach lBean) {
			this.type = type;
			mNewestTeach = lBean;
		}

		/**
		 * A failure only dismisses the dialog; the list is left unchanged and nothing is shown.
		 */
		@Override
		public void onFailure(int errCode) {
			((BaseActivity) mContext).stopProgressDialog();
		}

		@Override
		public void onSuccess(int errCode, String msg) {
			if (type == 1) {
				setNetData1(mNewestTeach);
			}
		}
	}

	/**
	 * Code 0 removes the draft from mList and toasts; any other code toasts statusStr if present.
	 * The list refresh and stopping the dialog run whether or not a parsed result exists.
	 */
	public void setNetData1(NewestTeach lBean) {
		// `remove(lBean)` drops the first element equal to the object captured when the request
		// was sent.
		if (mparser1.t != null) {
			if (mparser1.t.code == 0) {// 成功
				((BaseActivity) mContext).toast("删除成功");
				mList.remove(lBean);
			} else {
				if (!TextUtils.isEmpty(mparser1.t.statusStr)) {
					((BaseActivity) mContext).toast(mparser1.t.statusStr);
				}
			}
		}
		// Runs even when no result was parsed, so the dialog always closes on this path.
		notifyDataSetChanged();
		((BaseActivity) mContext).stopProgressDialog();
	}

}
