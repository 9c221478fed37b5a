/*
 * Shows the account's phone, QQ, WeChat and email values from shared preferences and lets the user
 * change them. The password and phone rows open other screens. The QQ, WeChat and email rows set
 * type and open a dialog prefilled with the current value, and its confirm button sends the new
 * value through connectNet1. On a response with code 0, the callback writes the value to the
 * matching text view and preference, choosing them by the same type field. The phone text is
 * reread in onResume.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.StringModelStr;
import cn.brabezo.myview.EditUserNameDialog;
import cn.brabezo.myview.EditUserNameDialog.OnDialogClickListener;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

public class SecureActivity extends BaseActivity {
	private LinearLayout modification_password, set_secure_phone,set_secure_qq,
	 set_secure_weixin,set_secure_mail;
	private TextView set_phone_text,set_qq_text,set_weixin_text,set_mail_text;
	private BaseActivity mActivity;
	private CommunalParser<StringModelStr> mparser;

	/**
	 * Left empty; this screen sends requests only from connectNet1, when a dialog is confirmed.
	 */
	@Override
	public void connectNet() {

	}
	/**
	 * Selects which field the current edit targets: 0 is QQ, 1 is WeChat, 2 is email. onClick sets
	 * it, and it is read both when building the request and in the request's success callback.
	 */
	int type;
	public void connectNet1(final String name) {
		if (mparser == null) {
			mparser = new CommunalParser<StringModelStr>(StringModelStr.class);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));// 用户id
		// Only the parameter for the selected field is sent alongside the user id, e.g. type 1
		// posts userId and weixinCode.
		if(type==0){
			params.addBodyParameter("qqCode", name);// QQ
		}
		if(type==1){
			params.addBodyParameter("weixinCode", name);// 微信
		}
		if(type==2){
			params.addBodyParameter("Email", name);// Email
		}
		HttpNetUtils.postData(mActivity, HttpAPI.CHANGE_USERINFO, params, mparser,
				new HttpCallback() {
					@Override
					public void onFailure(int arg0) {
					}
					@Override
					public void onSuccess(int arg0, String arg1) {
						// A missing parse result or any nonzero code leaves the view and the
						// stored value unchanged; failures are ignored as well.
						if (mparser.t == null || mparser.t.code != 0) {
							return;
						}
						// Stores the value locally too, so getBaseDate shows it the next time this
						// screen is built.
						if(type==0){
							set_qq_text.setText(name);
							SharePreferenceUtils.setUserQQ(mActivity, name);
						}
						if(type==1){
							set_weixin_text.setText(name);
							SharePreferenceUtils.setUserWX(mActivity, name);
						}
						if(type==2){
							set_mail_text.setText(name);
							SharePreferenceUtils.setUserMail(mActivity, name);
						}
					}
				});
	}
	@Override
	public void dealHeaderClick(int flag) {
		if (flag == MyContants.TITLE_LEFT) {
			this.finish();
		}
	}

	@Override
	public void findView() {
		modification_password = (LinearLayout) findViewById(R.id.modification_password);
		set_secure_phone = (LinearLayout) findViewById(R.id.set_secure_phone);
		set_secure_qq = (LinearLayout) findViewById(R.id.set_secure_qq);
		set_secure_weixin = (LinearLayout) findViewById(R.id.set_secure_weixin);
		set_secure_mail = (LinearLayout) findViewById(R.id.set_secure_mail);
		
		set_phone_text = (TextView) findViewById(R.id.set_phone_text);
		set_qq_text = (TextView) findViewById(R.id.set_qq_text);
		set_weixin_text = (TextView) findViewById(R.id.set_weixin_text);
		set_mail_text = (TextView) findViewById(R.id.set_mail_text);
	}

	@Override
	public void getBaseDate() {
		// The views are filled from locally stored values, not from the server.
		set_phone_text.setText(SharePreferenceUtils.getUserPhone(mActivity));
		set_qq_text.setText(SharePreferenceUtils.getUserQQ(mActivity));
		set_weixin_text.setText(SharePreferenceUtils.getUserWX(mActivity));
		set_mail_text.setText(SharePreferenceUtils.getUserMail(mActivity));
	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		// Calls the base handler first, then dispatches by view id for the rows registered in
		// setListener.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.modification_password:
			Intent intent=new Intent(mActivity, ForgetPassActivity.class);
			startActivity(intent);
			break;
		case R.id.set_secure_phone:
			Intent intent1= new Intent(mActivity,PhoneBindActivity.class);
			startActivity(intent1);
			break;
		case R.id.set_secure_qq:
			type=0;
			showEditNameDialog(set_qq_text.getText().toString());
			break;
		case R.id.set_secure_weixin:
			type=1;
			showEditNameDialog(set_weixin_text.getText().toString());
			break;
		case R.id.set_secure_mail:
			type=2;
			showEditNameDialog(set_mail_text.getText().toString());
			break;
		}
	}
    private void showEditNameDialog(String name) {
    	final EditUserNameDialog dialog =new EditUserNameDialog(this,R.style.custom_dialog_style);
    	// Prefills the dialog with what the row currently shows.
    	dialog.setDefaultName(name);
    	dialog.setOnDialogClickListener(new OnDialogClickListener() {
			
			@Override
			public void onSure(String name) {
				// Sends the request and then closes the dialog; the row text changes only later,
				// when the server accepts the value.
				connectNet1(name);
				dialog.dismiss();
			}
			
			@Override
			public void onCancel() {
				
			}
		});
    	dialog.show();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setView so it is available as the context for requests, preferences and
		// intents.
		mActivity = this;
		setView(R.layout.activity_secure, MyContants.TITLE_ONLE_LEFT);
		setTitle("账号与安全");
	}

	@Override
	public void setListener() {
		modification_password.setOnClickListener(this);
		set_secure_phone.setOnClickListener(this);
		
		set_secure_qq.setOnClickListener(this);
		set_secure_weixin.setOnClickListener(this);
		set_secure_mail.setOnClickListener(this);
	}

	@Override
	public void setNetData() {

	}
	@Override
	protected void onResume(){
		super.onResume();
		 // Rereads the phone on every return to the foreground, e.g. coming back from
		 // PhoneBindActivity; the other fields are updated directly by connectNet1.
		 set_phone_text.setText(SharePreferenceUtils.getUserPhone(mActivity));
	}

}
