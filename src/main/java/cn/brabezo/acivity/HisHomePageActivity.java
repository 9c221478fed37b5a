/*
 * Shows another user's profile, found by the "userId" intent extra, and lets the logged-in user
 * follow, unfollow or move that user to another group. connectNet loads the profile, and
 * setNetData stores it in userInfo and starts connectNet2, which loads the follow state and sets
 * his_attent_text. That label text is the shared state: while it reads 关注, clicks open the group
 * dialog and requests send follow, and otherwise they toggle the cancel/edit panel. connectNet1
 * posts SET_ATTENT and reloads the follow state afterwards, while connectNet11 posts CHA_ATTENT
 * and patches the cached state in place.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.model.HIsAttentResult;
import cn.brabezo.model.InfoNewsResults;
import cn.brabezo.model.UserInfoResult;
import cn.brabezo.myview.AttentDialog;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.ScreenInfo;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HisHomePageActivity extends BaseActivity{
	private BaseActivity mActivity;
	private Bundle mBundle;
	private LinearLayout back_image_line,his_send_message,info_his_attent
	,adad,his_attent_line,his_design_line,his_fans_line,his_collect_line,collect_include;
	private ImageView home_page_pic,his_attent_image,home_back_image;
	private TextView home_page_name,home_page_content,his_attent_num,his_fans_num,
	his_collect_num,his_design_num,set_location_text,set_book_text,set_subject_text,set_class_text,his_attent_text,collect_cannel,collect_edit;
	/**
	 * Group picked in the dialog, kept as text; starts at "0" and is sent by connectNet1 (when its
	 * type is not 0) and by connectNet11.
	 */
	String groupId = "0";
	/**
	 * Id of the profile's owner; posted to GET_USERINFO and handed to the list screens through
	 * mBundle.
	 */
	private String userId = "";
	private CommunalParser<UserInfoResult> mparser;
	/**
	 * Stays null until setNetData accepts the first entry of a successful response; every request
	 * that reads userInfo.user_id is reached only after a null check.
	 */
	UserInfoResult.UserInfo userInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_his_home, MyContants.UNUSE_LAYOUT);
	}

	@Override
	public void findView() {
		back_image_line = (LinearLayout) findViewById(R.id.back_image_line);
		his_send_message = (LinearLayout) findViewById(R.id.his_send_message);
		info_his_attent = (LinearLayout) findViewById(R.id.info_his_attent);
		
		adad = (LinearLayout) findViewById(R.id.adad);
		his_attent_line = (LinearLayout) findViewById(R.id.his_attent_line);
		his_design_line = (LinearLayout) findViewById(R.id.his_design_line);
		his_fans_line = (LinearLayout) findViewById(R.id.his_fans_line);
		his_collect_line = (LinearLayout) findViewById(R.id.his_collect_line);
		
		home_page_pic = (ImageView) findViewById(R.id.home_page_pic);
		home_page_name = (TextView) findViewById(R.id.home_page_name);
		home_page_content = (TextView) findViewById(R.id.home_page_content);
		his_attent_num = (TextView) findViewById(R.id.his_attent_num);
		his_fans_num = (TextView) findViewById(R.id.his_fans_num);
		his_collect_num = (TextView) findViewById(R.id.his_collect_num);
		his_design_num = (TextView) findViewById(R.id.his_design_num);
		set_location_text = (TextView) findViewById(R.id.set_location_text);
		set_book_text = (TextView) findViewById(R.id.set_book_text);
		set_subject_text = (TextView) findViewById(R.id.set_subject_text);
		set_class_text = (TextView) findViewById(R.id.set_class_text);
		his_attent_image = (ImageView) findViewById(R.id.his_attent_image);
		
		his_attent_text = (TextView) findViewById(R.id.his_attent_text);
		home_back_image = (ImageView) findViewById(R.id.home_back_image);
		collect_include = (LinearLayout) findViewById(R.id.collect_include);
		collect_cannel = (TextView) collect_include.findViewById(R.id.collect_cannel);
		collect_edit = (TextView) collect_include.findViewById(R.id.collect_edit);
	}

	@Override
	public void getBaseDate() {
		// The isEmpty check comes first so a missing extra never reaches equals; when the profile
		// is the logged-in user's own, adad is hidden.
		userId = getIntent().getStringExtra("userId");
		if(!TextUtils.isEmpty(userId) && userId.equals(SharePreferenceUtils.getUserId(mActivity))){
			adad.setVisibility(View.GONE);
		}
		// One bundle, holding "id" 1 and this profile's userId, is shared by the four counter
		// screens opened in onClick.
		mBundle = new Bundle();
		mBundle.putInt("id", 1);
		mBundle.putString("userId", userId);
		mparser = new CommunalParser<UserInfoResult>(
				UserInfoResult.class);
		
		int screenWidth = ScreenInfo.getScreenInfo(mActivity).widthPixels;
		int withPadding = ScreenInfo.dip2px(mActivity, 81.0f);
		// Left margin is half of what is left of the screen's left half after 81dp; e.g. 1080px
		// wide at density 3: (540 - 243) / 2 = 148px.
		int marginLeft = (screenWidth/2 - withPadding)/2;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginLeft, 0, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These new params replace whatever collect_include had from the layout, so only this
        // margin and the bottom rule apply.
        collect_include.setLayoutParams(params);
	}
	
	/**
	 * Created lazily by connectNet1 and reused for every follow or unfollow request.
	 */
	public CommunalParser<GroupListResult> mparser1;
	
	/**
	 * Opens the group picker. It needs userInfo, since the follow requests read userInfo.user_id.
	 * followGroupId is the group from the last follow-state load or group change, or 0 before either.
	 */
	private void showEditNameDialog() {
		if(userInfo == null){
			toast();
			return;
		}
		final AttentDialog attentDialog = new AttentDialog(HisHomePageActivity.this,
				R.style.custom_dialog_style,SharePreferenceUtils.getUserId(mActivity),followGroupId);
		// The dialog's id is stored as text in groupId; if the label still reads 关注 the user is
		// not following yet, so connectNet1(1) follows into that group, otherwise connectNet11
		// moves the existing follow there.
		attentDialog.setOnDialogClickListener(new AttentDialog.OnDialogClickListener() {

			@Override
			public void onSure(int id) {
				groupId = ""+id;
				attentDialog.dismiss();
				if(his_attent_text.getText().toString().equals("关注")){
					connectNet1(1);
				}else{
					connectNet11();
				}
			}

			@Override
			public void onCancel() {

			}
		});
		attentDialog.show();
	}

	@Override
	public void init() {
		// Only the profile load starts here; the follow-state load needs userInfo.user_id, so
		// setNetData starts it.
		connectNet();
	}

	@Override
	public void setListener() {
		back_image_line.setOnClickListener(this);
		his_send_message.setOnClickListener(this);
		info_his_attent.setOnClickListener(this);
		his_attent_line.setOnClickListener(this);
		his_design_line.setOnClickListener(this);
		his_fans_line.setOnClickListener(this);
		his_collect_line.setOnClickListener(this);
		collect_edit.setOnClickListener(this);
		collect_cannel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_image_line:
			finish();
			break;
		// The four counters open list screens with the shared mBundle, so each one shows this
		// profile's data.
		case R.id.his_attent_line:
			jumpActivity(mActivity, MyAttentActivity.class, mBundle);
			break;
		case R.id.his_fans_line:
			jumpActivity(mActivity, MyFansActivity.class, mBundle);
			break;
		case R.id.his_design_line:
			jumpActivity(mActivity, MyDesignActivity.class, mBundle);
			break;
		case R.id.his_collect_line:
			jumpActivity(mActivity, MyCollectActivity.class, mBundle);
			break;
		case R.id.info_his_attent:
			// Without a stored login the user is sent to the login screen before any userInfo
			// check.
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
				break;
			}
			if(userInfo == null){
				toast();
				break;
			}
			// Not yet following opens the group dialog; when already following, the click shows or
			// hides the cancel/edit panel instead. Only VISIBLE and GONE flip; INVISIBLE is left
			// alone.
			if (his_attent_text.getText().toString().equals("关注")) {
				showEditNameDialog();
			} else {
				if(collect_include.getVisibility()== View.VISIBLE){
					collect_include.setVisibility(View.GONE);
				}else if(collect_include.getVisibility()== View.GONE){
					collect_include.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.his_send_message:
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
				break;
			}
			Bundle bundle = new Bundle();
			InfoNewsResults mResults = new InfoNewsResults();
			// If the profile has not loaded, the message screen still opens, with an empty
			// InfoNewsResults.
			if(userInfo !=null){
				mResults.briefIntroduction =userInfo.brief_introduction;
				mResults.userHeadPicSmall = userInfo.head_img_small;
				mResults.userId = userInfo.user_id;
				mResults.loginName = userInfo.login_name;
			}
			bundle.putSerializable("mResults", mResults);
			jumpActivity(mActivity, InfoCommentActivity.class,bundle);
			break;
		// The panel opens only while the label is not 关注, so this request normally carries type
		// "1" and the groupId taken from userInfo.
		case R.id.collect_cannel:
			connectNet1(0);
			collect_include.setVisibility(View.GONE);
			break;
		case R.id.collect_edit:
			// Editing reopens the group dialog; since the label is not 关注, its onSure goes to
			// connectNet11.
			collect_include.setVisibility(View.GONE);
			showEditNameDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * type chooses the follow-up on success: only 0, the profile load, runs setNetData. Any
	 * failure just closes the progress dialog.
	 */
	class MyHttpCallback implements HttpCallback{
		int type;
		public MyHttpCallback(int type){
			this.type = type;
		}

		@Override
		public void onFailure(int code) {
			stopProgressDialog();
		}

		@Override
		public void onSuccess(int code, String data) {
			if(type == 0)setNetData();
		}
	}
	@Override
	public void connectNet() {
		startProgressDialog();
		MyHttpCallback callback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		HttpNetUtils.postData(mActivity, HttpAPI.GET_USERINFO, params, mparser,
				callback);
	}

	@Override
	public void setNetData() {
		// userInfo is set only when the response exists, its code is 0 and the list's first entry
		// is non-null; the progress dialog closes whenever a response was parsed.
		if(mparser.t!=null){
			if(mparser.t.code == 0){
				if(mparser.t.data!=null && mparser.t.data.size() > 0){
					if(mparser.t.data.get(0) != null){
						userInfo = mparser.t.data.get(0);
						// The follow-state request starts before the views are filled because it
						// only needs userInfo.user_id.
						connectNet2();
						// Each field overwrites the layout's default only when non-empty, so blank
						// server values leave the placeholders visible.
						if(!TextUtils.isEmpty(userInfo.login_name))home_page_name.setText(userInfo.login_name);
						if(!TextUtils.isEmpty(userInfo.brief_introduction))home_page_content.setText(userInfo.brief_introduction);
						if(!TextUtils.isEmpty(userInfo.follow_count))his_attent_num.setText(userInfo.follow_count);
						if(!TextUtils.isEmpty(userInfo.fans_count))his_fans_num.setText(userInfo.fans_count);
						if(!TextUtils.isEmpty(userInfo.design_count))his_design_num.setText(userInfo.design_count);
						if(!TextUtils.isEmpty(userInfo.favorite_count))his_collect_num.setText(userInfo.favorite_count);
						if(!TextUtils.isEmpty(userInfo.teaching_area))set_location_text.setText(userInfo.teaching_area);
						if(!TextUtils.isEmpty(userInfo.subject_version))set_book_text.setText(userInfo.subject_version);
						if(!TextUtils.isEmpty(userInfo.subject))set_subject_text.setText(userInfo.subject);
						if(!TextUtils.isEmpty(userInfo.teaching_classes))set_class_text.setText(userInfo.teaching_classes);
						if(!TextUtils.isEmpty(userInfo.head_img_small))ImageLoader.getInstance().displayImage(userInfo.head_img_small, home_page_pic,
					    		 ImageViewUtil.getRoundOptions(R.drawable.face_n));
						// reserve4 is shown in home_back_image with list options, while the head
						// picture uses round options; both fall back to face_n.
						if(!TextUtils.isEmpty(userInfo.reserve4))ImageLoader.getInstance().displayImage(userInfo.reserve4, home_back_image,
						    		 ImageViewUtil.getListOptions(R.drawable.face_n));
					}
				}
			}
			stopProgressDialog();
		}
	}
	
	/**
	 * Callers must have a non-null userInfo, since user_id is read unguarded. The type argument
	 * picks the group source: 0 takes userInfo.groupId and any other value takes groupId from the
	 * dialog.
	 */
	public void connectNet1(int type) {
		if (mparser1 == null)
			mparser1 = new CommunalParser<GroupListResult>(GroupListResult.class);
		startProgressDialog();
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(userInfo.user_id)){
			params.addBodyParameter("toUserId", userInfo.user_id);
		}
		
		if(type == 0){
			if (!TextUtils.isEmpty(userInfo.groupId+""))
				params.addBodyParameter("groupId", userInfo.groupId+"");
			else
				params.addBodyParameter("groupId", "0");
		}else{
			if (!TextUtils.isEmpty(groupId))
				params.addBodyParameter("groupId", groupId);
			else
				params.addBodyParameter("groupId", "0");
		}
		
		// The posted "type" comes from the label, not from the argument: 关注 sends "0", anything
		// else sends "1".
		if(his_attent_text.getText().toString().equals("关注")){
			params.addBodyParameter("type", "0");
		}else{
			params.addBodyParameter("type", "1");
		}
		// userId is the logged-in user; toUserId above is the profile's owner.
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));

		HttpNetUtils.postData(mActivity, HttpAPI.SET_ATTENT, params, mparser1,
				new HttpCallback() {

					@Override
					public void onFailure(int code) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int code, String data) {
						if (mparser1.t != null) {
							if (mparser1.t.code == 0) {
								// The toast is chosen from the label as it was before the request;
								// connectNet2 then reloads the follow state, which updates the
								// label. E.g. label 关注 sends type "0", shows 关注成功, then the label
								// changes to match the server.
								if(his_attent_text.getText().toString().equals("关注")){
									toast("关注成功");
								}else{
									toast("取消关注");
								}
							} else {
								if (!TextUtils.isEmpty(mparser1.t.statusStr))
									toast(mparser1.t.statusStr);
							}
							connectNet2();
							stopProgressDialog();
						}
					}
				});
	}
	CommunalParser<GroupListResult> mparser11;
	
	/**
	 * Moves the existing follow to groupId; togroupId and from_userId are this endpoint's names
	 * for the target group and the logged-in user. The label is not reloaded afterwards.
	 */
	public void connectNet11() {
		if (mparser11 == null)
			mparser11 = new CommunalParser<GroupListResult>(GroupListResult.class);
		startProgressDialog();
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(userInfo.user_id)){
			params.addBodyParameter("toUserId", userInfo.user_id);
		}
			params.addBodyParameter("togroupId", groupId);
		params.addBodyParameter("from_userId", SharePreferenceUtils.getUserId(mActivity));

		HttpNetUtils.postData(mActivity, HttpAPI.CHA_ATTENT, params, mparser11,
				new HttpCallback() {

					@Override
					public void onFailure(int code) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int code, String data) {
						if (mparser11.t != null) {
							if (mparser11.t.code == 0) {
								toast("关注成功");
								// groupId always holds the dialog's integer as text, so parseInt
								// accepts it. The cached follow state and followGroupId, which the
								// dialog preselects, both take the new group.
								mparser2.t.data.groupid = Integer.parseInt(groupId);
								followGroupId = mparser2.t.data.groupid;
							} else {
								if (!TextUtils.isEmpty(mparser11.t.statusStr))
									toast(mparser11.t.statusStr);
							}
							stopProgressDialog();
						}
					}
				});
	}
	
	
	/**
	 * Holds the last follow state; connectNet11 writes the new group into it.
	 */
	public CommunalParser<HIsAttentResult> mparser2;
	/**
	 * 0 until connectNet2 succeeds; passed to AttentDialog to preselect a group.
	 */
	int followGroupId;
	
	public void connectNet2() {
		if (mparser2 == null)
			mparser2 = new CommunalParser<HIsAttentResult>(HIsAttentResult.class);
		startProgressDialog();
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(userInfo.user_id)){
			params.addBodyParameter("followuserid", userInfo.user_id);
		}
		params.addBodyParameter("userid", SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData(mActivity, HttpAPI.GET_ATTENT, params, mparser2,
				new HttpCallback() {

					@Override
					public void onFailure(int code) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int code, String data) {
						if (mparser2.t != null) {
							if (mparser2.t.code == 0) {
								if(mparser2.t.data != null){
									// followGroupId is taken before the label is set, so the next
									// dialog preselects the server's group.
									followGroupId = mparser2.t.data.groupid;
									// 未关注 gives a 20x20 add icon and label 关注; 互相关注 gives the
									// 20x12 both icon; every other value gives the 20x12 focus
									// icon and 已关注. onClick, onSure and connectNet1 read this
									// label.
									if(mparser2.t.data.Isfollow.equals("未关注")){
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenInfo.dip2px(mActivity, 20), ScreenInfo.dip2px(mActivity, 20));
										his_attent_image.setLayoutParams(params);
										his_attent_image.setBackgroundResource(R.drawable.icon_add);
										his_attent_text.setText("关注");
									}else if(mparser2.t.data.Isfollow.equals("互相关注")){
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenInfo.dip2px(mActivity, 20), ScreenInfo.dip2px(mActivity, 12));
										his_attent_image.setLayoutParams(params);
										his_attent_image.setBackgroundResource(R.drawable.icon_both);
										his_attent_text.setText("互相关注");
									}else{
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenInfo.dip2px(mActivity, 20), ScreenInfo.dip2px(mActivity, 12));
										his_attent_image.setLayoutParams(params);
										his_attent_image.setBackgroundResource(R.drawable.icon_focus);
										his_attent_text.setText("已关注");
									}
								}
							}
						}
						// Unlike the other callbacks, this one closes the progress dialog after
						// every successful response, parsed or not.
						stopProgressDialog();
					}
				});
	}

	@Override
	public void dealHeaderClick(int code) {
		
	}

}
