/*
 * Shows the signed-in user's profile, lets each row be changed, and saves them all in one request
 * when the title's right-hand text is tapped. The location, study, subject, class and teaching-age
 * rows are filled by other activities started for a result, and onActivityResult writes their
 * replies back into the row text. The two name rows are edited in a dialog. The avatar goes
 * through a longer chain: album or camera, then CaptureActivity, then an upload whose returned URL
 * is posted to the user record and, once accepted, stored in preferences and shown. The one parser
 * mparser is reused by all three network calls, so each callback reads whatever the latest
 * response left in it.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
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

import java.io.File;

public  class MyEditActivity extends BaseActivity{
	
	private BaseActivity mActivity;
    private LinearLayout set_account_location,set_account_study,set_account_subject,set_account_class,set_account_type,set_account_calls,set_account_name;
    private TextView set_calls_text,set_name_text;
    private TextView set_location_text,set_class_text,set_subject_text,set_type_text,set_book_text;
	private LinearLayout set_account_photo;
	private ImageView account_photo_pic;
	private CommunalParser<StringModelStr> mparser;
	/**
	 * Path of the image to upload; set from the photo cache path when a crop returns, then read by
	 * postUserHeadPic.
	 */
	private String mHeadPicPath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_my_edit, MyContants.TITLE_ALL_TEXT);
		setTitle("个人信息");
		setRightText("保存");
	}

	/**
	 * Fills the rows from the UserInfo passed as the "userInfo" extra, so the views must already
	 * be bound by findView. Empty or null fields leave the layout's own text in place. The avatar
	 * comes from the URL kept in preferences, not from userInfo, and is loaded only when the extra
	 * is present, with face_n as the placeholder.
	 */
	@Override
	public void getBaseDate() {
		mparser = new CommunalParser<StringModelStr>(StringModelStr.class);
		userInfo = (UserInfoResult.UserInfo) getIntent().getSerializableExtra("userInfo");
		if(userInfo != null){
			if(!TextUtils.isEmpty(userInfo.login_name)){
		      set_calls_text.setText(userInfo.login_name);
			}
			if(!TextUtils.isEmpty(userInfo.true_name)){
		      set_name_text.setText(userInfo.true_name);
			}
			if(!TextUtils.isEmpty(userInfo.teaching_area)){
		      set_location_text.setText(userInfo.teaching_area);
			}
			if(!TextUtils.isEmpty(userInfo.subject_version)){
		      set_book_text.setText(userInfo.subject_version);
			}
			if(!TextUtils.isEmpty(userInfo.subject)){
		      set_subject_text.setText(userInfo.subject);
			}
			if(!TextUtils.isEmpty(userInfo.teaching_classes)){
		      set_class_text.setText(userInfo.teaching_classes);
			}
			if(!TextUtils.isEmpty(userInfo.teachingAge)){
			  set_type_text.setText(userInfo.teachingAge);
			}
			ImageLoader.getInstance().displayImage(
		    		SharePreferenceUtils.getUserPic(mActivity),
		    		account_photo_pic, ImageViewUtil.getRoundOptions(R.drawable.face_n));
		}
	}

	/**
	 * Profile received from the launching intent; null when the extra is absent, in which case no
	 * row is filled.
	 */
	UserInfoResult.UserInfo userInfo; 
	/**
	 * Binds every clickable row and its text view; the text views must be bound before getBaseDate
	 * writes to them and before connectNet reads them.
	 */
	@Override
	public void findView() {
		set_account_location = (LinearLayout) findViewById(R.id.set_account_location);
		set_account_study = (LinearLayout) findViewById(R.id.set_account_study);
		set_account_subject = (LinearLayout) findViewById(R.id.set_account_subject);
		set_account_class = (LinearLayout) findViewById(R.id.set_account_class);
		set_account_type = (LinearLayout) findViewById(R.id.set_account_type);
		
		set_location_text = (TextView) findViewById(R.id.set_location_text);
		set_book_text = (TextView) findViewById(R.id.set_book_text);
		set_subject_text = (TextView) findViewById(R.id.set_subject_text);
		set_class_text = (TextView) findViewById(R.id.set_class_text);
		set_type_text = (TextView) findViewById(R.id.set_type_text);
		
		set_calls_text = (TextView) findViewById(R.id.set_calls_text);
		set_name_text = (TextView) findViewById(R.id.set_name_text);
		set_account_calls = (LinearLayout) findViewById(R.id.set_account_calls);
		set_account_name = (LinearLayout) findViewById(R.id.set_account_name);
		//照片
		account_photo_pic = (ImageView) findViewById(R.id.account_photo_pic);
		set_account_photo = (LinearLayout) findViewById(R.id.set_account_photo);
	}

	/**
	 * Routes all eight rows to onClick; this activity is the listener by way of BaseActivity.
	 */
	@Override
	public void setListener() {
		set_account_location.setOnClickListener(this);
		set_account_study.setOnClickListener(this);
		set_account_subject.setOnClickListener(this);
		set_account_class.setOnClickListener(this);
		set_account_type.setOnClickListener(this);
		set_account_photo.setOnClickListener(this);
		set_account_calls.setOnClickListener(this);
		set_account_name.setOnClickListener(this);
	}

	@Override
	public void setNetData() {

	}

	@Override
	public void init() {

	}

	/**
	 * Each picker activity replies with its own result code and puts the chosen text under a fixed
	 * key: "class", "location", "subject", "type" or "study". Album and camera results both go on
	 * to the crop screen. The album supplies a content Uri, while the camera wrote to the cache
	 * file given as EXTRA_OUTPUT.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MyContants.SET_CLASS && resultCode == MyContants.CLASS_SET) {
			Bundle bundle = data.getExtras();
			set_class_text.setText(bundle.getString("class"));
		}
		if (requestCode == MyContants.SET_LOCATION && resultCode == MyContants.LOCATION_SET) {
			Bundle bundle = data.getExtras();
			set_location_text.setText(bundle.getString("location"));
		} else if (requestCode == MyContants.SET_SUBJECT && resultCode == MyContants.SUBJECT_SET) {
			Bundle bundle = data.getExtras();
			set_subject_text.setText(bundle.getString("subject"));
		} else if (requestCode == MyContants.SET_TYPE && resultCode == MyContants.TYPE_SET) {
			Bundle bundle = data.getExtras();
			set_type_text.setText(bundle.getString("type"));
		}  else if (requestCode == MyContants.SET_STUDY && resultCode == MyContants.STUDY_SET) {
			Bundle bundle = data.getExtras();
			set_book_text.setText(bundle.getString("study"));
		} else if (requestCode == MyContants.goPhotoAlbum && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			startPhotoCapture(uri);
		} else if (requestCode == MyContants.goPhotoGraph && resultCode == RESULT_OK) {
			Uri uri = Uri.fromFile(new File(PhotoUtil.getCacheFileName(mActivity)));
			startPhotoCapture(uri);
		} else if (requestCode == MyContants.REQUEST_CORP && resultCode == RESULT_OK) {
			mHeadPicPath = PhotoUtil.getCacheFileName(mActivity);
			postUserHeadPic();
		} else {
			// 刷新头像
			mHeadPicPath = PhotoUtil.getCacheFileName(mActivity);
			// Any request and result pair the else-if chain does not match, such as a cancelled
			// pick or crop, reloads the avatar from the URL saved in preferences.
			ImageLoader.getInstance().displayImage(
		    		SharePreferenceUtils.getUserPic(mActivity),
		    		account_photo_pic, ImageViewUtil.getRoundOptions(R.drawable.face_n));
		}
	}

	/**
	 * Picker rows start an activity for a result, each with its own request code that
	 * onActivityResult matches; the two name rows open the edit dialog on their own text view.
	 * Nothing is sent to the server from here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.set_account_location:
			Intent intent = new Intent(mActivity, CityActivity.class);
			startActivityForResult(intent, MyContants.SET_LOCATION);
			break;
		case R.id.set_account_class:
			Intent intent2 = new Intent(mActivity, ClassActivity.class);
			startActivityForResult(intent2, MyContants.SET_CLASS);
			break;
		case R.id.set_account_subject:// 选择学科
			Intent intent3 = new Intent(mActivity, SubjectActivity.class);
			startActivityForResult(intent3, MyContants.SET_SUBJECT);
			break;
		case R.id.set_account_study:
			Intent intent4 = new Intent(mActivity, StudyActivity.class);
			startActivityForResult(intent4, MyContants.SET_STUDY);
			break;
		case R.id.set_account_type:// 选择教龄
			Intent intent5 = new Intent(mActivity, JiaoLingActivity.class);
			startActivityForResult(intent5, MyContants.SET_TYPE);
			break;
		case R.id.set_account_photo:
			showPhotoDialog();
			break;
		case R.id.set_account_calls:
			showEditNameDialog(set_calls_text);
			break;
		case R.id.set_account_name:
			showEditNameDialog(set_name_text);
			break;
		default:
			break;
		}
	}

	/**
	 * Prefills the dialog with the row's current text and, on confirm, writes the entered text
	 * back into that row; the change reaches the server only when connectNet runs. Cancel does
	 * nothing in this listener.
	 */
	private void showEditNameDialog(final TextView row){
		final EditUserNameDialog dialog = new EditUserNameDialog(this,R.style.custom_dialog_style);
		dialog.setDefaultName(row.getText().toString());
		dialog.setOnDialogClickListener(new EditUserNameDialog.OnDialogClickListener() {
			
			@Override
			public void onSure(String data) {
				row.setText(data);
				dialog.dismiss();
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Offers the album first and the camera second. The camera writes its photo to the cache file,
	 * which onActivityResult reads back under goPhotoGraph. The album pick uses ACTION_PICK on
	 * external images and returns its Uri under goPhotoAlbum.
	 */
	private void showPhotoDialog(){
		SelectDialog dialog = new SelectDialog(this,R.style.custom_dialog_style);
		dialog.setDialogData("相册", "拍照");
		dialog.setOnDialogClickListener(new SelectDialog.OnDialogClickListener() {
			
			@Override
			public void onSecondSel() {
				 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			      intent.putExtra(MediaStore.EXTRA_OUTPUT,
			      Uri.fromFile(new File(PhotoUtil.getCacheFileName(mActivity))));
			      startActivityForResult(intent, MyContants.goPhotoGraph);
			}
			
			@Override
			public void onFirstSel() {
				 Intent intent = new Intent(Intent.ACTION_PICK,null);
				 intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				        "image/*");
				 startActivityForResult(intent, MyContants.goPhotoAlbum);
			}
			
			@Override
			public void onDismiss() {
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Hands the chosen image to CaptureActivity with the extra "type" set to 1; its result comes
	 * back under REQUEST_CORP, which starts the upload.
	 */
	private void startPhotoCapture(Uri uri) {
        Intent intent = new Intent(this, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        intent.setData(uri);
        startActivityForResult(intent, MyContants.REQUEST_CORP);
    }
	
	/**
	 * The left button closes the screen; the right button ("保存") saves the profile.
	 */
	@Override
	public void dealHeaderClick(int id) {
		if (id == MyContants.TITLE_LEFT) {
			finish();
		} 
		if(id == MyContants.TITLE_RIGHT){
			connectNet();
		}
	}
	
	/**
	 * Posts the trimmed current text of each edited row with the stored user id, so a row the user
	 * did not touch sends what getBaseDate put there, or the layout's text. On success only the
	 * location is written to preferences before the toast. On failure the progress dialog is just
	 * closed.
	 */
	@Override
	public void connectNet() {
		//修改个人信息。
		startProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		params.addBodyParameter("subject", set_subject_text.getText().toString().trim());
		params.addBodyParameter("teachingArea", set_location_text.getText().toString().trim());
		params.addBodyParameter("subjectVersion", set_book_text.getText().toString().trim());
		params.addBodyParameter("teachingClasses", set_class_text.getText().toString().trim());
		params.addBodyParameter("trueName", set_name_text.getText().toString().trim());
		// The whole age label is sent, e.g. "5-10年", as register does. When the row is empty the
		// parameter is left out.
		if(!TextUtils.isEmpty(set_type_text.getText().toString().trim())){
		   params.addBodyParameter("teachingAge", set_type_text.getText().toString().trim());
		}
		HttpNetUtils.postData(mActivity, HttpAPI.CHANGE_USERINFO, params, mparser, new HttpCallback() {
			
			@Override
			public void onSuccess(int statusCode, String result) {
				SharePreferenceUtils.setUserLoc(mActivity, set_location_text.getText().toString().trim());
				toast("修改成功");
				stopProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode) {
				stopProgressDialog();
			}
		});
	} 
	
	/**
	 * Uploads the file at mHeadPicPath as "upfile" with type image/png. A reply with code 0 and a
	 * non-empty data string is taken as the picture's URL and passed to setUserPic. Any other
	 * reply, or a failure, leaves the avatar as it was.
	 */
	private void postUserHeadPic() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("m", "YOUR_APP_KEY");
        File mUserHeadPicFile = new File(mHeadPicPath);
        params.addBodyParameter("upfile", mUserHeadPicFile, "image/png");
        HttpNetUtils.postData(mActivity, "http://wanapi.damai.cn/uploadpic.json", params, mparser, new HttpCallback() {
			
			@Override
			public void onSuccess(int statusCode, String result) {
				// The uploaded picture's URL becomes the user's avatar.
				if(mparser.t != null && mparser.t.code == 0 && !TextUtils.isEmpty(mparser.t.data)){
					setUserPic(mparser.t.data);
				}
			}
			
			@Override
			public void onFailure(int statusCode) {
				
			}
		});
    }

	/**
	 * Records the uploaded URL as the user's HeadPic. Only when the server answers with code 0 is
	 * the URL saved to preferences, where getBaseDate and onActivityResult read it later, and
	 * shown in the avatar view.
	 */
	private void setUserPic(final String url) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		params.addBodyParameter("HeadPic", url);
		HttpNetUtils.postData(mActivity, HttpAPI.SET_USER_PIC, params, mparser, new HttpCallback() {

			@Override
			public void onSuccess(int statusCode, String result) {
				if(mparser.t != null && mparser.t.code == 0){
					SharePreferenceUtils.setUserPic(mActivity, url);
					ImageLoader.getInstance().displayImage(url,
							account_photo_pic, ImageViewUtil.getRoundOptions(R.drawable.face_n));
				}
			}

			@Override
			public void onFailure(int statusCode) {

			}
		});
	}
}
