/*
 * Lists users (`Attent`) with avatar, login name, introduction and a follow-state button, which is
 * hidden for every row when the adapter's `id` is 1. Tapping the button on an item whose
 * `both_status` is 3 sends type "1" with the item's `group_id`. Any other status opens an
 * `AttentDialog` to pick a group, and confirming sends type "0". `connectNet` posts the target
 * user, `groupId`, type and user id to `HttpAPI.SET_ATTENT`. `MyHttpCallBack` then sets the item's
 * `both_status` to 1 or 3 on a 0 result code and redraws. The shared `groupId` field carries the
 * chosen group from the click or the dialog into the request.
 */
package cn.brabezo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.model.AttentResult.Attent;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.myview.AttentDialog;
import cn.brabezo.myview.AttentDialog.OnDialogClickListener;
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
 * 粉丝内部adapter
 */
public class MyFansAdapter extends BaseAdapter {

	private Context mContext;
	private List<Attent> allList;
	/**
	 * Fixed for the adapter's life; 1 hides the state button on every row.
	 */
	private int id;

	public MyFansAdapter(Context context, List<Attent> all, int id) {
		mContext = context;
		allList = all;
		this.id = id;
	}

	@Override
	public int getCount() {
		if (allList != null) {
			return allList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (allList != null) {
			return allList.get(position);
		} else {
			return position;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_attent, null);
			holder.attent_pic = (ImageView) convertView
					.findViewById(R.id.attent_pic);
			holder.attent_name = (TextView) convertView
					.findViewById(R.id.attent_name);
			holder.attent_content = (TextView) convertView
					.findViewById(R.id.attent_content);
			holder.attent_state = (TextView) convertView
					.findViewById(R.id.attent_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Attent bean = allList.get(position);
		holder.attent_name.setText("");
		if (!TextUtils.isEmpty(bean.login_name)) {
			holder.attent_name.setText(bean.login_name);
		}
		holder.attent_content.setText("");
		if (!TextUtils.isEmpty(bean.brief_introduction)) {
			holder.attent_content.setText(bean.brief_introduction);
		}
		// Status 1 gets the filled button with white text; any other value, 3 included, gets the
		// grey style. Both branches set text, background and colour, so a recycled row is fully
		// reset.
		holder.attent_state.setText("相互关注");
		if (bean.both_status == 1) {
			holder.attent_state.setText("关注");
			holder.attent_state
					.setBackgroundResource(R.drawable.select_login_btn);
			holder.attent_state.setTextColor(Color.WHITE);
		} else {
			holder.attent_state.setText("相互关注");
			holder.attent_state
					.setBackgroundResource(R.drawable.select_edit_cannal);
			holder.attent_state.setTextColor(Color.parseColor("#999999"));
		}
		// `VISIBLE` is never restored, but because `id` never changes, rows stay consistent.
		if (id == 1) {
			holder.attent_state.setVisibility(View.GONE);
		}
		holder.attent_pic.setBackgroundResource(R.drawable.face_n);
		if (!TextUtils.isEmpty(bean.user_head_pic_small)) {
			ImageLoader.getInstance().displayImage(bean.user_head_pic_small,
					holder.attent_pic,
					ImageViewUtil.getRoundOptions(R.drawable.face_n));
		}
		holder.attent_state.setTag(bean);
		holder.attent_state.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Attent result = (Attent) v.getTag();
				// Worked cycle: a type "1" success sets status 1, so the next tap opens the
				// dialog; a type "0" success sets status 3, so the next tap goes straight to the
				// request.
				if (result.both_status == 3) {
					groupId = result.group_id;
					connectNet("1", result);
				} else {
					showEditNameDialog(result);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView attent_pic;
		TextView attent_name, attent_content, attent_state;
	}

	/**
	 * Holds the last group chosen or read from an item; it is both the dialog's starting value and
	 * the value sent by `connectNet`.
	 */
	public int groupId;

	/**
	 * 操作数据请求
	 */
	public CommunalParser<GroupListResult> mparser;
	public CommunalParser<GroupListResult> mparser1;

	private void showEditNameDialog(final Attent mAttent) {
		// Receives the current user id and the last `groupId` as its initial selection.
		final AttentDialog dialog = new AttentDialog(mContext,
				R.style.custom_dialog_style, SharePreferenceUtils.getUserId(mContext),groupId);
		dialog.setOnDialogClickListener(new OnDialogClickListener() {

			@Override
			public void onSure(int groupId) {
				dialog.dismiss();
				// The qualified name is needed because the parameter shadows the field.
				MyFansAdapter.this.groupId = groupId;
				connectNet("0", mAttent);
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

	/**
	 * 关注
	 */
	public void connectNet(String type, final Attent attent) {
		// One parser is shared by all requests; `onSuccess` reads its `t`.
		if (mparser == null) {
			mparser = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		((BaseActivity) mContext).startProgressDialog();
		MyHttpCallBack mCallBack = new MyHttpCallBack(type, attent);
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(attent.user_id)) {
			params.addBodyParameter("toUserId", attent.user_id);
		}
		// Always sent, with the current shared value converted to a string.
		params.addBodyParameter("groupId", String.valueOf(groupId));
		params.addBodyParameter("type", type);
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mContext));
		HttpNetUtils.postData(mContext, HttpAPI.SET_ATTENT, params, mparser,
				mCallBack);
	}

	class MyHttpCallBack implements HttpCallback {

		String type;
		Attent mAttents;

		public MyHttpCallBack(String type, Attent mAttents) {
			this.type = type;
			this.mAttents = mAttents;
		}

		@Override
		public void onFailure(int errCode) {
			((BaseActivity) mContext).stopProgressDialog();
		}

		@Override
		public void onSuccess(int errCode, String msg) {
			// Only "1" and "0" change the item; any other type still refreshes the list and closes
			// the dialog.
			if (type.equals("1")) {
				if (mparser.t != null) {
					if (mparser.t.code == 0) {// 成功
						((BaseActivity) mContext).toast("取消关注");
						mAttents.both_status = 1;
					} else {
						if (!TextUtils.isEmpty(mparser.t.statusStr)) {
							((BaseActivity) mContext).toast(mparser.t.statusStr);
						}
					}
				}
			} else if (type.equals("0")) {
				if (mparser.t != null) {
					if (mparser.t.code == 0) {// 成功
						((BaseActivity) mContext).toast("关注成功");
						mAttents.both_status = 3;
					} else {
						if (!TextUtils.isEmpty(mparser.t.statusStr)) {
							((BaseActivity) mContext).toast(mparser.t.statusStr);
						}
					}
				}
			}
			// Runs even when no result was parsed, so the dialog closes on every success.
			notifyDataSetChanged();
			((BaseActivity) mContext).stopProgressDialog();
		}
	}

}
