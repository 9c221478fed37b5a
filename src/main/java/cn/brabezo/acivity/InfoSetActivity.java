/*
 * Settings screen for one conversation partner passed in the "mResults" extra. It shows the
 * partner's avatar, name and introduction, reads and toggles message blocking, clears the message
 * record and links to the partner's home page. connectNet asks the server whether the partner is
 * blocked and sets switch_pingbi from the answer. Toggling the switch calls connectNet2, which
 * posts the block state and then writes isPingBi into the local InfoNewsResults row that
 * InfoCommentActivity.updata creates. Every request sends the user's own id as userId, and the
 * partner's id as toUserId when present.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.model.InfoNewsResults;
import cn.brabezo.myview.SwitchButton;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InfoSetActivity extends BaseActivity {

	private BaseActivity mActivity;

	private LinearLayout info_his_title;
	private TextView info_set_jubao, info_set_qingkong;
	private SwitchButton switch_pingbi, switch_zhiding;
	private ImageView info_his_image;
	private TextView info_his_name, info_his_content;

	/**
	 * Partner record from the intent; when the extra is missing it is null and requests are sent
	 * without toUserId.
	 */
	private InfoNewsResults mResults;
	/**
	 * Created in findView; connectNet2's callback uses it to update the local partner row.
	 */
	DbUtils db;

	/**
	 * Parser for the block-state query in connectNet; each request has its own parser, created on
	 * first use.
	 */
	public CommunalParser<GroupListResult> mparser;
	// 清空
	public CommunalParser<GroupListResult> mparser1;
	// 屏蔽
	public CommunalParser<GroupListResult> mparser2;
	public CommunalParser<GroupListResult> mparser3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_info_set, MyContants.TITLE_ONLE_LEFT);
		setTitle("设置");
	}

	/**
	 * 设置按钮切换
	 */
	@Override
	public void connectNet() {
		if (mparser == null) {
			mparser = new CommunalParser<GroupListResult>(GroupListResult.class);
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils
				.getUserId(mActivity));
		if (mResults != null && !TextUtils.isEmpty(mResults.userId)) {
			params.addBodyParameter("toUserId", mResults.userId);
		}
		HttpNetUtils.postData(mActivity, HttpAPI.GET_PINGBI, params,
				mparser,
				new HttpCallback() {

					@Override
					public void onFailure(int statusCode) {

					}

					@Override
					public void onSuccess(int statusCode, String response) {
						// The partner counts as blocked when the code is 0 and data is non-empty
						// and not "0". Any other answer, including a failed parse, unchecks the
						// switch; a failed request leaves it unchanged.
						if (mparser.t != null && mparser.t.code == 0) {
							if (!TextUtils.isEmpty(mparser.t.data)
									&& !mparser.t.data.equals("0")) {
								switch_pingbi.setChecked(true);
							} else {
								switch_pingbi.setChecked(false);
							}
						} else {
							switch_pingbi.setChecked(false);
						}
					}
				});
	}

	/**
	 * 清空记录
	 */
	public void connectNet1() {
		// Both callbacks close this progress dialog.
		startProgressDialog();
		if (mparser1 == null) {
			mparser1 = new CommunalParser<GroupListResult>(GroupListResult.class);
		}

		RequestParams params = new RequestParams();
		// As in the other requests: the own id goes in as userId and the partner's id as toUserId.
		params.addBodyParameter("userId", SharePreferenceUtils
				.getUserId(mActivity));
		if (mResults != null && !TextUtils.isEmpty(mResults.userId)) {
			params.addBodyParameter("toUserId", mResults.userId);
		}
		HttpNetUtils.postData(mActivity, HttpAPI.DELECT_MESSAGE, params,
				mparser1,
				new HttpCallback() {

					@Override
					public void onFailure(int statusCode) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String response) {
						// Only a zero code shows the success toast; any other answer just closes
						// the dialog.
						if (mparser1.t != null && mparser1.t.code == 0) {
							toast("清空成功");
						}
						stopProgressDialog();
					}
				});
	}

	/**
	 * 设置消息屏蔽
	 * 
	 * @param type 0 屏蔽，1 取消屏蔽
	 * 
	 */
	public void connectNet2(final int type) {
		// The dialog opened here is closed in onFailure or at the end of onSuccess.
		startProgressDialog();
		if (mparser2 == null) {
			mparser2 = new CommunalParser<GroupListResult>(GroupListResult.class);
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils
				.getUserId(mActivity));
		if (mResults != null && !TextUtils.isEmpty(mResults.userId)) {
			params.addBodyParameter("toUserId", mResults.userId);
		}
		// type is sent as given: the switch listener passes 0 to block and 1 to unblock.
		params.addBodyParameter("type", type + "");
		HttpNetUtils.postData(mActivity, HttpAPI.BLOCK_NEWS, params,
				mparser2,
				new HttpCallback() {

					@Override
					public void onFailure(int statusCode) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String response) {
						if (mparser2.t != null && mparser2.t.code == 0) {

						}
						InfoNewsResults results;
						// The local row is updated whatever code the server returned; only a
						// missing row or a DbException leaves it unchanged. E.g. type 0 sets
						// isPingBi true on the row whose userId matches the partner.
						if (type == 0) {
							try {
								results = db
										.findFirst(Selector
												.from(InfoNewsResults.class)
												.where("userId",
														"=",
														mResults.userId));
								if (results != null) {
									results.isPingBi = true;
									db.update(results);
								}

								stopProgressDialog();
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						if (type == 1) {
							try {
								results = db
										.findFirst(Selector
												.from(InfoNewsResults.class)
												.where("userId",
														"=",
														mResults.userId));
								if (results != null) {
									results.isPingBi = false;
									db.update(results);
								}

							} catch (DbException e) {
								e.printStackTrace();
							}
						}

						// Runs after either branch, so the dialog also closes when the database
						// lookup fails.
						stopProgressDialog();
					}
				});
	}

	@Override
	public void init() {
		connectNet();
	}

	@Override
	public void setNetData() {

	}

	@Override
	public void getBaseDate() {
		// Each header view is filled only when its value is present; otherwise the layout's
		// content stays.
		mResults = (InfoNewsResults) getIntent().getSerializableExtra(
				"mResults");
		if (mResults != null) {
			if (!TextUtils.isEmpty(mResults.userHeadPicSmall)) {
				ImageLoader.getInstance().displayImage(
						mResults.userHeadPicSmall, info_his_image,
						ImageViewUtil.getRoundOptions(R.drawable.face_n));
			}
			if (!TextUtils.isEmpty(mResults.loginName)) {
				info_his_name.setText(mResults.loginName);
			}
			if (!TextUtils.isEmpty(mResults.briefIntroduction)) {
				info_his_content.setText(mResults.briefIntroduction);
			}
		}
	}

	@Override
	public void findView() {
		info_his_title = (LinearLayout) findViewById(R.id.info_his_title);
		info_set_jubao = (TextView) findViewById(R.id.info_set_jubao);
		info_set_qingkong = (TextView) findViewById(R.id.info_set_qingkong);
		switch_pingbi = (SwitchButton) findViewById(R.id.switch_pingbi);
		switch_zhiding = (SwitchButton) findViewById(R.id.switch_zhiding);
		info_his_image = (ImageView) findViewById(R.id.info_his_image);
		info_his_name = (TextView) findViewById(R.id.info_his_name);
		info_his_content = (TextView) findViewById(R.id.info_his_content);

		// db is opened here so that it exists before any connectNet2 callback runs.
		db = DbUtils.create(mActivity);
	}

	@Override
	public void setListener() {
		// Clicks on these three views are routed to this activity's onClick.
		info_his_title.setOnClickListener(this);
		info_set_jubao.setOnClickListener(this);
		info_set_qingkong.setOnClickListener(this);

		switch_pingbi
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking the switch sends type 0 (block); unchecking it sends type 1
						// (unblock).
						if (isChecked) {
							connectNet2(0);
						} else {
							connectNet2(1);
						}
					}
				});

	}

	@Override
	public void dealHeaderClick(int type) {
		if (type == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.info_his_title:
			Bundle bundle = new Bundle();
			// userId is put only when known; otherwise HisHomePageActivity gets the bundle without
			// it.
			if (mResults != null && !TextUtils.isEmpty(mResults.userId)) {
				bundle.putString("userId", mResults.userId);
			}
			jumpActivity(mActivity, HisHomePageActivity.class, bundle);
			break;
		case R.id.info_set_jubao:
			// Report only shows a toast; no request is sent.
			toast("举报成功");
			break;
		case R.id.info_set_qingkong:
			connectNet1();
			break;
		default:
			break;
		}
	}
}
