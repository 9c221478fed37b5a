/*
 * Shows Attent entries in item_attent rows with head picture, name, introduction and a status
 * label. Clicking the label passes the row's Attent, read from the label's tag, to connectNet,
 * which posts to SET_ATTENT behind a progress dialog. On a zero result code the entry is removed
 * from the list and the rows refresh. The context must be a BaseActivity, because it is cast for
 * dialogs and toasts.
 */
package cn.brabezo.adapter;

import android.content.Context;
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
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyAttentAdapter extends BaseAdapter{

	private Context mContext;
	private List<Attent> allList;
	/**
	 * When 1, getView hides the status label, so connectNet can't be triggered from the rows.
	 */
	private int id;
	
	public MyAttentAdapter(Context context,List<Attent> alllist,int id){
		this.mContext = context;
		this.allList =  alllist;
		this.id = id;
	}
	
	/**
	 * Created lazily on the first connectNet call and reused; the callback reads its parsed result
	 * after the post.
	 */
	public CommunalParser<GroupListResult> mparser;

	public void connectNet(final Attent att) {

		if (mparser == null) {
			mparser = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		((BaseActivity) mContext).startProgressDialog();
		RequestParams params = new RequestParams();
		// toUserId is sent only when user_id is non-empty; groupId goes as a string, so a group_id
		// of 5 becomes "5".
		if (!TextUtils.isEmpty(att.user_id)) {
			params.addBodyParameter("toUserId", att.user_id);

		}
		params.addBodyParameter("groupId", ""+att.group_id);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mContext));
		HttpNetUtils.postData(mContext, HttpAPI.SET_ATTENT, params, mparser,
				new HttpCallback() {

					@Override
					public void onSuccess(int code, String response) {

						// On code 0 the Attent is removed from the very list given to the
						// constructor, since the adapter keeps that reference, and the rows are
						// redrawn. Any other code shows statusStr if it has text.
						if (mparser.t != null) {
							if (mparser.t.code == 0) {
								((BaseActivity) mContext).toast("取消关注");
								allList.remove(att);
								notifyDataSetChanged();
							} else {
								if (!TextUtils.isEmpty(mparser.t.statusStr)) {
									((BaseActivity) mContext)
											.toast(mparser.t.statusStr);
								}
							}
						}

						((BaseActivity) mContext).stopProgressDialog();
					}


					// The dialog is closed in both callbacks, so it closes whichever way the
					// request completes.
					@Override
					public void onFailure(int code) {
						((BaseActivity) mContext).stopProgressDialog();
					}
				});
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return allList != null ? allList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return allList != null ? allList.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attent, null);

			vh.attent_pic = (ImageView)convertView.findViewById(R.id.attent_pic);
			vh.attent_name = (TextView)convertView.findViewById(R.id.attent_name);
			vh.attent_content = (TextView)convertView.findViewById(R.id.attent_content);
			vh.attent_state = (TextView)convertView.findViewById(R.id.attent_state);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		Attent att = allList.get(position);
		vh.attent_name.setText("");
		if (!TextUtils.isEmpty(att.login_name)) {
			vh.attent_name.setText(att.login_name);
		}
		vh.attent_content.setText("");
		if (!TextUtils.isEmpty(att.brief_introduction)) {
			vh.attent_content.setText(att.brief_introduction);
		}
		vh.attent_state.setText("相互关注");
		// The label reads "已关注" only when both_status is 1; any other value gives "相互关注".
		if (att.both_status == 1) {
			vh.attent_state.setText("已关注");
		} else {
			vh.attent_state.setText("相互关注");
		}
		// Hidden only when id is 1; id is fixed per adapter, so recycled rows never need it shown
		// again.
		if (id == 1) {
			vh.attent_state.setVisibility(View.GONE);
		}
		// face_n as background and image, so a recycled row without a picture shows the default face.
		vh.attent_pic.setBackgroundResource(R.drawable.face_n);
		vh.attent_pic.setImageResource(R.drawable.face_n);
		if (!TextUtils.isEmpty(att.user_head_pic_small)) {
			ImageLoader.getInstance().displayImage(att.user_head_pic_small, vh.attent_pic,ImageViewUtil.getRoundOptions(R.drawable.face_n));
		}
		
		vh.attent_state.setTag(att);
		vh.attent_state.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Attent attent = (Attent)v.getTag();
				connectNet(attent);
			}
		});
		return convertView;
	}

	class ViewHolder{
		ImageView attent_pic;
		TextView attent_name;
		TextView attent_content;
		TextView attent_state;
		
	}
}
