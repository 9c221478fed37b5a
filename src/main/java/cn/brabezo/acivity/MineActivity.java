/*
 * Shows the signed-in user's profile screen. On every resume it rebuilds the request bundle and
 * parser, then either resets the header to a logged-out state or posts the stored user id to the
 * user-info endpoint. The reply fills the name, signature, follow and fan counts, avatar and cover
 * from its first record. Most tappable rows send a logged-out user to LoginActivity and otherwise
 * open another screen, some of them with the shared bundle. The signature is edited in a dialog
 * and posted on its own, and the cover image goes through a pick-or-shoot, crop and Base64 upload
 * chain that onActivityResult drives by request code.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyApplication;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.StringModelStr;
import cn.brabezo.model.UserInfoResult;
import cn.brabezo.myview.EditUserNameDialog;
import cn.brabezo.utils.PhotoUtil;
import cn.brabezo.myview.SelectDialog;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class MineActivity extends BaseActivity {
	private LinearLayout mine_chuangjian,mine_xietong, mine_caogao,attent_fans_line, mine_shoucang,mine_fans_line,
			mine_zhibi, mine_sheji,mine_attent_line;
	private BaseActivity mActivity;
	private TextView back_image,mine_attent_num,mine_fans_num;
	private ImageView home_page_pic,home_back_image;
	private TextView home_page_name,home_page_content;
	/**
	 * Rebuilt in getBaseDate on each resume with id 0 and the current stored userId, and passed
	 * unchanged to the follow, fans, design and collect screens.
	 */
	private Bundle mBundle;
	
	/**
	 * Created in getBaseDate. connectNet hands it to HttpNetUtils and setNetData reads its parsed
	 * result field t, so getBaseDate must run before either of them.
	 */
	private CommunalParser<UserInfoResult> mparser;
	
	/**
	 * Last record received from the user-info request; null until the first successful load, and
	 * passed to the settings and edit screens.
	 */
	UserInfoResult.UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().exitActivity();
		mActivity = this;
		setView(R.layout.activity_mine, MyContants.UNUSE_LAYOUT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs before the login check so that mBundle and mparser exist and carry the user id read
		// now, not the one from an earlier resume.
		getBaseDate();
		// The views still hold the previous user's header and text, so the logged-out state resets
		// them explicitly, tags included, so the next login loads the pictures again.
		if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
			home_page_pic.setImageResource(R.drawable.face_n);
			home_back_image.setImageResource(R.drawable.cover_bg);
			home_page_pic.setTag(null);
			home_back_image.setTag(null);
			attent_fans_line.setVisibility(View.GONE);
			home_page_name.setText("登录/注册");
			home_page_content.setText("");
		}else{
			attent_fans_line.setVisibility(View.VISIBLE);
			connectNet();
		}
	}

	@Override
	public void findView() {
		mine_xietong = (LinearLayout) findViewById(R.id.mine_xietong);
		mine_chuangjian = (LinearLayout) findViewById(R.id.mine_chuangjian);
		mine_caogao = (LinearLayout) findViewById(R.id.mine_caogao);
		mine_shoucang = (LinearLayout) findViewById(R.id.mine_shoucang);
		mine_zhibi = (LinearLayout) findViewById(R.id.mine_zhibi);
		mine_sheji = (LinearLayout) findViewById(R.id.mine_sheji);
		mine_fans_line = (LinearLayout) findViewById(R.id.mine_fans_line);
		attent_fans_line = (LinearLayout) findViewById(R.id.attent_fans_line);
		mine_attent_line = (LinearLayout) findViewById(R.id.mine_attent_line);
		
		home_page_pic = (ImageView) findViewById(R.id.home_page_pic);
		home_back_image = (ImageView) findViewById(R.id.home_back_image);
		home_page_name = (TextView) findViewById(R.id.home_page_name);
		home_page_content = (TextView) findViewById(R.id.home_page_content);
		back_image = (TextView) findViewById(R.id.back_image);
		
		mine_attent_num = (TextView) findViewById(R.id.mine_attent_num);
		mine_fans_num = (TextView) findViewById(R.id.mine_fans_num);
	}

	@Override
	public void init() {}

	@Override
	public void dealHeaderClick(int type) {}

	@Override
	public void getBaseDate() {
		mBundle = new Bundle();
		mBundle.putInt("id", 0);
		mBundle.putString("userId", SharePreferenceUtils.getUserId(mActivity));
		mparser = new CommunalParser<UserInfoResult>(UserInfoResult.class);
	}

	@Override
	public void setListener() {
		mine_xietong.setOnClickListener(this);
		mine_chuangjian.setOnClickListener(this);
		mine_caogao.setOnClickListener(this);
		mine_shoucang.setOnClickListener(this);
		mine_zhibi.setOnClickListener(this);
		mine_sheji.setOnClickListener(this);
		mine_attent_line.setOnClickListener(this);
		mine_fans_line.setOnClickListener(this);
		
		home_page_pic.setOnClickListener(this);
		home_page_content.setOnClickListener(this);
		back_image.setOnClickListener(this);
		home_page_name.setOnClickListener(this);
		home_back_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.home_back_image:
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				showPhotoDialog();
			}
			break;
		// Builds a local bundle that shadows the field, so the settings screen gets only the
		// userInfo record, which is null if no profile has loaded yet.
		case R.id.back_image: {
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("userInfo", userInfo);
			jumpActivity(mActivity, MySettingActivity.class,mBundle);
			break;
		}
		case R.id.home_page_pic:
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				Bundle mBundle = new Bundle();
				// Skipped when no profile has loaded yet, and MyEditActivity then receives an
				// empty bundle.
				if(userInfo != null){
					mBundle.putSerializable("userInfo", userInfo);
				}
				jumpActivity(mActivity,MyEditActivity.class,mBundle);
			}
			break;
		// For a logged-in user a tap on the name does nothing.
		case R.id.home_page_name:
			
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}
			break;
		case R.id.home_page_content:
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				// The dialog is prefilled with the current label, which is the placeholder prompt
				// when the server returned no signature.
				showEditNameDialog(home_page_content.getText().toString());
			}
			break;
		case R.id.mine_attent_line:
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				jumpActivity(mActivity, MyAttentActivity.class,mBundle);
			}
			break;
		case R.id.mine_fans_line:
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				jumpActivity(mActivity, MyFansActivity.class,mBundle);
			}
			break;
		case R.id.mine_chuangjian: // 创建设计
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				jumpActivity(mActivity, CreatDesignActivity.class);
			}
			break;
		case R.id.mine_xietong: // 我的协同设计
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				jumpActivity(mActivity, MineXieTongActivity.class);
			}
			break;
		case R.id.mine_caogao: // 我的草稿箱
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				jumpActivity(mActivity, MyCaoGaoActivity.class);
			}
			break;
		case R.id.mine_sheji: // 我的设计
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				jumpActivity(mActivity, MyDesignActivity.class,mBundle);
			}
			break;
		case R.id.mine_shoucang: // 我的收藏
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				jumpActivity(mActivity, MyCollectActivity.class,mBundle);
			}
			break;
		case R.id.mine_zhibi: // 我的稚币
			if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
				jumpActivity(mActivity, LoginActivity.class);
			}else{
				jumpActivity(mActivity, MyZhiBiActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void connectNet() {
		// Type 0 is the only value MyHttpCallback routes to setNetData.
		MyHttpCallback callback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData(mActivity, HttpAPI.GET_USERINFO, params, mparser, callback);
	}

	@Override
	public void setNetData() {
		// Three outcomes: a missing parsed result, or a code-0 reply without a first record, shows
		// the default toast; a non-zero code shows the server's statusStr if it has one; otherwise
		// the record fills the views.
		if(mparser.t != null){
			if(mparser.t.code == 0){
				if(mparser.t.data != null && mparser.t.data.get(0) != null){
					userInfo = mparser.t.data.get(0);
					// Empty fields leave the previous text in place, except the signature, which
					// falls back to a placeholder prompt.
					if(!TextUtils.isEmpty(userInfo.login_name)){
						home_page_name.setText(userInfo.login_name);
					}
					if(!TextUtils.isEmpty(userInfo.brief_introduction)){
						home_page_content.setText(userInfo.brief_introduction);
					}else{
						home_page_content.setText("编辑个性签名");
					}
					if(!TextUtils.isEmpty(userInfo.follow_count)){
						mine_attent_num.setText(userInfo.follow_count);
					}
					if(!TextUtils.isEmpty(userInfo.fans_count)){
						mine_fans_num.setText(userInfo.fans_count);
					}
					if(!TextUtils.isEmpty(userInfo.head_img_small)){
						// The tag keeps the URL last sent to the image loader. Resuming with the
						// same head_img_small finds lastUrl equal and skips the load, while a new
						// URL or a tag cleared on logout starts a fresh load.
						String lastUrl = (String) home_page_pic.getTag();
						home_page_pic.setTag(userInfo.head_img_small);
						if(TextUtils.isEmpty(lastUrl) || !lastUrl.equals(userInfo.head_img_small)){
							ImageLoader.getInstance().displayImage(userInfo.head_img_small, home_page_pic,ImageViewUtil.getRoundOptions(R.drawable.face_n));
						}
					}
					// reserve4 is shown as the cover image, using the same tag check as the
					// avatar.
					if(!TextUtils.isEmpty(userInfo.reserve4)){
						String lastUrl = (String) home_back_image.getTag();
						home_back_image.setTag(userInfo.reserve4);
						if(TextUtils.isEmpty(lastUrl) || !lastUrl.equals(userInfo.reserve4)){
							ImageLoader.getInstance().displayImage(userInfo.reserve4, home_back_image,ImageViewUtil.getListOptions(R.drawable.cover_bg));
						}
					}
				}else{
					toast();
				}
			}else{
				if(!TextUtils.isEmpty(mparser.t.statusStr)){
					toast(mparser.t.statusStr);
				}
			}
		}else{
			toast();
		}
	}
	
	/**
	 * The type field lets one class serve several requests. Failures are ignored and leave the
	 * views as they were.
	 */
	class MyHttpCallback implements HttpCallback{
		int type;
		public MyHttpCallback(int type){
			this.type = type;
		}

		@Override
		public void onSuccess(int code, String result) {
			if(type == 0){
				setNetData();
			}
		}

		@Override
		public void onFailure(int code) {}
	}
	/**
	 * 编辑个性签名
	 */
	private void showEditNameDialog(String name) {
		// Confirming posts the text and closes the dialog at once, without waiting for the
		// server's answer.
		final EditUserNameDialog dialog = new EditUserNameDialog(this, R.style.custom_dialog_style);
		dialog.setDefaultName(name);
		dialog.setOnDialogClickListener(new EditUserNameDialog.OnDialogClickListener() {

			@Override
			public void onSure(final String content) {
				connectContent(content);
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
				
			}
		});
		dialog.show();
	}

	private CommunalParser<StringModelStr> mparser2;
	/**
	 * The parser is created once and reused. The label is set in onSuccess without reading
	 * mparser2's result, so it changes on any reply that reaches onSuccess.
	 */
	public void connectContent(final String content) {
		if(mparser2 == null){
			mparser2 = new CommunalParser<StringModelStr>(StringModelStr.class);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		params.addBodyParameter("briefIntroduction", content);
		HttpNetUtils.postData(mActivity, HttpAPI.CHANGE_USERINFO, params, mparser2, new HttpCallback() {
			
			@Override
			public void onSuccess(int code, String result) {
				home_page_content.setText(content);
			}
			
			@Override
			public void onFailure(int code) {
				
			}
		});
	}
	/**
	 * 编辑用户图片
	 */
	private void showPhotoDialog() {
		// The first option opens the gallery picker and the second the camera; both return through
		// onActivityResult, each with its own request code.
		SelectDialog dialog = new SelectDialog(this, R.style.custom_dialog_style);
		dialog.setDialogData("相册", "拍照");
		dialog.setOnDialogClickListener(new SelectDialog.OnDialogClickListener() {

			@Override
			public void onSecondSel() {
				// The camera writes the photo to the cache file named by PhotoUtil, and
				// onActivityResult reads that file back for the goPhotoGraph code.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(PhotoUtil.getCacheFileName(mActivity))));
				startActivityForResult(intent, MyContants.goPhotoGraph);
			}

			@Override
			public void onFirstSel() {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, MyContants.goPhotoAlbum);
			}

			@Override
			public void onDismiss() {}
		});
		dialog.show();
	}
	
	/**
	 * Path of the cropped image to upload; set only when the crop result arrives.
	 */
	private String mHeadPicPath = "";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Chain: a gallery or camera result goes to the crop screen, and the crop result starts
		// the upload. Results other than RESULT_OK match no branch and do nothing.
		if (requestCode == MyContants.goPhotoAlbum && resultCode == RESULT_OK) {
			startPhotoCapture(data.getData());
		}else if (requestCode == MyContants.goPhotoGraph && resultCode == RESULT_OK) {
			startPhotoCapture(Uri.fromFile(new File(PhotoUtil.getCacheFileName(mActivity))));
			
		}else if (requestCode == MyContants.REQUEST_CORP && resultCode == RESULT_OK){
			// The cropped image is read from the same cache path that the camera step used.
			mHeadPicPath = PhotoUtil.getCacheFileName(mActivity);
			postUserHeadPic();
		}
	}
	
	private void startPhotoCapture(Uri uri) {
		// Passes type 0 and the source URI to CaptureActivity, whose result comes back under
		// REQUEST_CORP.
		Intent intent = new Intent(this, CaptureActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("type", 0);
		intent.putExtras(mBundle);
		intent.setData(uri);
		startActivityForResult(intent,MyContants.REQUEST_CORP);
	}
	
	private CommunalParser<StringModelStr> mparsers;
	private void postUserHeadPic() {
		// The progress dialog is shown before the request is built, and both callbacks stop it.
		startProgressDialog();
		if(mparsers == null){
			mparsers = new CommunalParser<StringModelStr>(StringModelStr.class);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap photodata  = BitmapFactory.decodeFile(mHeadPicPath);
			// PNG is lossless and ignores the quality value, so the whole bitmap is encoded; the
			// bytes are then Base64-encoded and sent as the byteimage form field.
			photodata.compress(Bitmap.CompressFormat.PNG, 100, baos);
			baos.close();
			byte[] buffer = baos.toByteArray();
			System.out.println("图片的大小："+buffer.length);
			
			String photo = Base64.encodeToString(buffer, 0, buffer.length, Base64.DEFAULT);
			params.addBodyParameter("byteimage", photo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		HttpNetUtils.postData(mActivity, HttpAPI.SET_HOME_PIC, params, mparsers, new HttpCallback() {
			
			@Override
			public void onSuccess(int code, String result) {
				// A code-0 reply carries the new image URL in data, which is loaded into the cover
				// view. An empty URL shows an upload-failed toast, and a non-zero code shows
				// nothing.
				if(mparsers.t != null && mparsers.t.code == 0){
					if(!TextUtils.isEmpty(mparsers.t.data)){
						ImageLoader.getInstance().displayImage(mparsers.t.data, home_back_image,ImageViewUtil.getListOptions(R.drawable.cover_bg));
					}else{
						toast("上传失败");
					}
				}
				stopProgressDialog();
			}
			
			@Override
			public void onFailure(int code) {
				stopProgressDialog();
			}
		});
	}


	
	
}
