/*
 * Shows a grid of course photos fetched for the current user and returns the tapped one's address.
 * findView makes mList, getBaseDate attaches PhotoAdapter over it, and init starts the request.
 * The reply is parsed into mparser and copied into mList by setNetData. A tap on a photo with a
 * non-empty imageUrl finishes with result code DESIGN_PLAN and the "url" extra.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.PlanPhotoResult;
import cn.brabezo.model.PlanPhotoResult.PlanPhoto;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程相册：列出可用的设计封面图，点选后以DESIGN_PLAN返回图片地址"url"
 */
public class PlanPhotoListActivity extends BaseActivity {

	private BaseActivity mActivity;
	private GridView plan_photo_grid;
	/**
	 * Shared by the adapter and the click listener; cleared and refilled only in setNetData.
	 */
	private List<PlanPhoto> mList;
	/**
	 * Created once on first load and reused, so mparser.t holds the latest parsed reply.
	 */
	private CommunalParser1<PlanPhotoResult> mparser;
	private PhotoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_plan_photo, MyContants.TITLE_ONLE_LEFT);
		setTitle("课程相册");
	}

	@Override
	public void findView() {
		plan_photo_grid = (GridView) findViewById(R.id.plan_photo_grid);
		// Created here, before getBaseDate builds the adapter that reads it.
		mList = new ArrayList<PlanPhoto>();
	}

	@Override
	public void getBaseDate() {
		mAdapter = new PhotoAdapter();
		plan_photo_grid.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		plan_photo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PlanPhoto photo = mList.get(position);
				// Rows without an address are ignored and the screen stays open.
				if (photo == null || TextUtils.isEmpty(photo.imageUrl)) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("url", photo.imageUrl);
				setResult(MyContants.DESIGN_PLAN, intent);
				finish();
			}
		});
	}

	@Override
	public void init() {
		connectNet();
	}

	@Override
	public void connectNet() {
		startProgressDialog();
		if (mparser == null) {
			mparser = new CommunalParser1<PlanPhotoResult>(PlanPhotoResult.class,
					mActivity);
		}
		RequestParams params = new RequestParams();
		// The user id comes from the saved preferences and is sent as a POST body field.
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData1(mActivity, HttpAPI.PLAN_PHOTO, params, mparser,
				new HttpCallback() {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						// The parsed data is applied before the dialog closes; on failure only the
						// dialog closes and the grid keeps its old rows.
						setNetData();
						stopProgressDialog();
					}

					@Override
					public void onFailure(int statusCode) {
						stopProgressDialog();
					}
				});
	}

	@Override
	public void setNetData() {
		// The rows are replaced only when parsed data exists; otherwise a toast shows and the old
		// rows stay.
		if (mparser.t != null && mparser.t.datalist != null) {
			mList.clear();
			mList.addAll(mparser.t.datalist);
			mAdapter.notifyDataSetChanged();
		} else {
			toast();
		}
	}

	@Override
	public void dealHeaderClick(int type) {
		if (type == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_plan_photo, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.plan_photo_image = (ImageView) convertView
						.findViewById(R.id.plan_photo_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			PlanPhoto photo = mList.get(position);
			// Called on every bind, including for a null entry, so a recycled cell always gets a
			// new load request instead of keeping the previous cell's request.
			ImageLoader.getInstance().displayImage(
					photo == null ? null : photo.imageUrl,
					viewHolder.plan_photo_image);
			return convertView;
		}

		class ViewHolder {
			ImageView plan_photo_image;
		}
	}
}
