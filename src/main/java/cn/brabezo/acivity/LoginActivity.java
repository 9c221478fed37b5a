/*
 * Signs a user in, either with a typed user name and password or through a WeChat or QQ
 * authorization whose openid is sent as both login name and password. Every path ends in
 * connectNet, which posts the two credentials to the login endpoint, and MyHttpCallback then calls
 * setNetData to read the parsed LoginResult. On success the first user record is copied into
 * shared preferences and the activity finishes with IS_LOGIN. A failed third-party login opens
 * SetAccountActivity instead. The field choose records which path started the request and steers
 * both setNetData and onResume, while the WeChat code comes back through static fields of
 * WXEntryActivity.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.LoginResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;
import cn.cylavel.wxapi.WXEntryActivity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * Login path in progress: 0 for typed credentials, 1 for QQ and 2 for WeChat. The int default
	 * is 0, and onDestroy resets it to 0.
	 */
	public int choose;
	private LinearLayout back_line, login_qq, login_weixin;
	private TextView login_zhuce, login_wangji;
	private ImageButton login_weixin_image, login_qq_image;
	private Button login_btn, login_name_de, login_pass_de, back_image;
	IWXAPI api;
	private EditText user_name, user_passworld;
	private BaseActivity mActivity;
	private CommunalParser<LoginResult> mparser; 
	/**
	 * The credentials connectNet posts. Both third-party flows fill nameString and passString with
	 * the openid. trueName holds the third-party nickname, which is passed to account setup.
	 */
	public String nameString = "", passString = "", trueName = "";
	/**
	 * State of the WeChat flow: the authorization code, then the token and openid from the token
	 * exchange. Each is reset to "" when it comes back null.
	 */
	public String wxCode = "",access_token = "", openid = "";
	Tencent mTencent;
	private String APP_ID = "YOUR_QQ_APP_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mActivity = this;
		setView(R.layout.activity_login, MyContants.UNUSE_LAYOUT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WeChat flow resumes here once WXEntryActivity raises isWeiXin. The flag is cleared
		// before loginWX, so a later resume does not repeat the token exchange. The flow is
		// skipped while a QQ login (choose 1) is in progress.
		if(choose!=1&&WXEntryActivity.isWeiXin){
			WXEntryActivity.isWeiXin = false;
			loginWX();
		}
	}
	@Override
	public void dealHeaderClick(int type) {
	}

	@Override
	public void findView() {
		back_line = (LinearLayout) findViewById(R.id.back_line);
		login_qq = (LinearLayout) findViewById(R.id.login_qq);
		login_weixin = (LinearLayout) findViewById(R.id.login_weixin);
		login_zhuce = (TextView) findViewById(R.id.login_zhuce);
		login_wangji = (TextView) findViewById(R.id.login_wangji);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_name_de = (Button) findViewById(R.id.login_name_de);
		login_pass_de = (Button) findViewById(R.id.login_pass_de);
		user_name = (EditText) findViewById(R.id.user_name);
		user_passworld = (EditText) findViewById(R.id.user_passworld);
		back_image = (Button) findViewById(R.id.back_image);
		login_weixin_image = (ImageButton) findViewById(R.id.login_weixin_image);
		login_qq_image = (ImageButton) findViewById(R.id.login_qq_image);
	}

	@Override
	public void getBaseDate() {
		mparser = new CommunalParser<LoginResult>(LoginResult.class);
	}

	@Override
	public void init() {
	}

	@Override
	public void setListener() {
		// The clear buttons empty their field, restore its hint and hide themselves.
		login_pass_de.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				user_passworld.setText("");
				user_passworld.setHint("请输入密码");
				login_pass_de.setVisibility(View.GONE);
			}
		});
		login_name_de.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				user_name.setText("");
				user_name.setHint("请输入用户名");
				login_name_de.setVisibility(View.GONE);
			}
		});
		user_passworld.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// A clear button stays visible only while its field has text. Emptying the field
				// hides the button and restores the hint.
				if (arg0.length() > 0) {
					login_pass_de.setVisibility(View.VISIBLE);
				} else {
					user_passworld.setHint("请输入密码");
					login_pass_de.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		user_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (arg0.length() > 0) {
					login_name_de.setVisibility(View.VISIBLE);
				} else {
					login_name_de.setVisibility(View.GONE);
					user_name.setHint("请输入用户名");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		back_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		back_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		login_zhuce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jumpActivity(mActivity, RegisterActivity.class,MyContants.goZhuCe);
			}
		});
		login_wangji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jumpActivity(mActivity, ForgetPassActivity.class);
			}
		});
		login_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resetting choose to 0 makes setNetData show the server's status text on failure
				// rather than opening account setup.
				choose = 0;
				// The values are trimmed, so a field of only spaces counts as empty. The trimmed
				// text is also what gets sent.
				if(TextUtils.isEmpty(user_name.getText().toString().trim())){
					toast("请输入用户名");
				}else if(TextUtils.isEmpty(user_passworld.getText().toString().trim())){
					toast("请输入密码");
				}else{
					nameString = user_name.getText().toString().trim();
					passString = user_passworld.getText().toString().trim();
					connectNet();
				}
			}
		});
		login_weixin_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only this button sets MyContants.formWX to 1 and checks that WeChat is
				// installed. The row handler below does neither.
				MyContants.formWX = 1;
				if (api == null) {
					api = WXAPIFactory.createWXAPI(mActivity,
							"YOUR_WX_APP_ID", true);
				}
				// registerApp runs on every click, even when api was created by an earlier click.
				api.registerApp("YOUR_WX_APP_ID");
				if (!api.isWXAppInstalled()) {
					toast("请先安装微信");
				} else {
					choose = 2;
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					// sendReq hands control to WeChat. The reply comes back through
					// WXEntryActivity, and onResume continues the flow with loginWX.
					api.sendReq(req);
				}
			}
		});
		
		login_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (api == null) {
					api = WXAPIFactory.createWXAPI(mActivity,
							"YOUR_WX_APP_ID", true);
				}
				api.registerApp("YOUR_WX_APP_ID");
				choose = 2;
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";  
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
			}
		});
		login_qq_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both QQ buttons set choose to 1 before loginQQ. That value keeps onResume from
				// starting the WeChat flow and makes a failed login go to account setup.
				choose = 1;
				loginQQ();
			}
		});
		login_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				choose = 1;
				loginQQ();
			}
		});
	}

	@Override
	public void connectNet() {
		// Type 0 is the only type MyHttpCallback acts on. It routes a successful response to
		// setNetData.
		MyHttpCallback callback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		try {
			// URLEncoder leaves these ASCII names unchanged. The try exists only because encode
			// declares a checked exception. If it were thrown, the request would still be posted,
			// without either parameter.
			String name = URLEncoder.encode("loginName", "UTF-8");
			String pass = URLEncoder.encode("passWord", "UTF-8");
			params.addBodyParameter(name, nameString);
			params.addBodyParameter(pass, passString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpNetUtils.postData(mActivity, HttpAPI.LOGIN, params, mparser,
				callback);
	}

	@Override
	public void setNetData() {
		// A null parse result and a success without a usable first record both end in the generic
		// toast.
		if(mparser.t!=null){
			// A code of 0 counts as success. Only the first element of data is read.
			if(0 == mparser.t.code){
				if(mparser.t.data!=null&&mparser.t.data.get(0)!=null&&mparser.t.data.get(0).uId!=null){
					SharePreferenceUtils.setUserId(mActivity, mparser.t.data.get(0).uId);
					SharePreferenceUtils.setUserName(mActivity, mparser.t.data.get(0).loginName);
					SharePreferenceUtils.setUserPic(mActivity, mparser.t.data.get(0).userHeadPicSmall);
					SharePreferenceUtils.setUserLoc(mActivity, mparser.t.data.get(0).teachingArea);
					SharePreferenceUtils.setUserPhone(mActivity, mparser.t.data.get(0).mobileNum);
					SharePreferenceUtils.setUserQQ(mActivity, mparser.t.data.get(0).qqCode);
					SharePreferenceUtils.setUserWX(mActivity, mparser.t.data.get(0).weixinCode);
					SharePreferenceUtils.setUserMail(mActivity, mparser.t.data.get(0).qqCode);
					// IS_LOGIN tells the calling activity that the user is now signed in.
					setResult(MyContants.IS_LOGIN);
					finish();
				}else{
					toast();
				}
			}else{ 
				// A failed typed login shows statusStr, or nothing if it is empty. Any other
				// choose value opens SetAccountActivity with the openid and nickname. The goZhuCe
				// request code brings its result back through onActivityResult.
				if(choose==0){//登录失败
					if(!TextUtils.isEmpty(mparser.t.statusStr)){
						toast(mparser.t.statusStr);
					}
				}else{  
					Bundle mBundle = new Bundle();
					mBundle.putInt("choose", choose);
					mBundle.putString("openId", openid);
					mBundle.putString("mobileNum", openid);
					mBundle.putString("trueName", trueName);
					jumpActivity(mActivity, SetAccountActivity.class, mBundle, MyContants.goZhuCe);
				}
			}
		}else{
			toast();
		}
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The QQ session is logged out only if a QQ login created mTencent.
		choose = 0;
		if(mTencent!=null){
			mTencent.logout(mActivity);
		}
	}
	@Override
	protected void onActivityResult(int requesCode, int resltCode, Intent data) {
		super.onActivityResult(requesCode, resltCode, data);
		// Every result is forwarded to the QQ SDK with a new BaseUiListener. This lets a QQ
		// authorization that returns through an activity result reach onComplete.
		Tencent.onActivityResultData(requesCode, resltCode, data, new BaseUiListener());
		// When registration or account setup returns isZhuCe, the name and pass it returns are
		// used to log in at once.
		if(requesCode==MyContants.goZhuCe&&resltCode==MyContants.isZhuCe){
			nameString = data.getStringExtra("name");
			passString = data.getStringExtra("pass");
			connectNet();
		}
	}
	
	/**
	 * Finishes WeChat sign-in with two chained GET requests. The first exchanges the code for a
	 * token and openid. The second uses the token and openid to fetch the nickname and avatar, and
	 * only then calls connectNet.
	 */
	public void loginWX(){
		wxCode = WXEntryActivity.code;
		// A missing code is stored as "" and ends the flow with a failure toast.
		if(wxCode==null){
			wxCode = "";
			toast("登录失败");
		}else{
			String wxUrl="https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID"+
					"&secret=YOUR_WX_APP_SECRET&code="+wxCode+"&grant_type=authorization_code";
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, wxUrl, new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String josn = responseInfo.result;
					try {
						JSONObject json1 = new JSONObject(josn);
						// If a key is missing, get throws JSONException. The fields then keep
						// whatever values they had before, and the second request still runs.
						access_token = (String) json1.get("access_token");
						openid = (String) json1.get("openid");
						nameString = (String) json1.get("openid");
						passString = (String) json1.get("openid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(access_token==null){
						access_token = "";
					}
					if(openid==null){
						openid = "";
					}
					// The profile URL is built from the token and openid. Both are "" if the first
					// response did not supply them.
					String wxUserUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid;
					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.GET, wxUserUrl, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String josn = responseInfo.result.toString();
							try {
								JSONObject json1 = new JSONObject(josn);
								// The avatar URL is saved right away, but connectNet runs only if
								// both nickname and avatar parse. Otherwise no login request is
								// sent.
								trueName = (String) json1.get("nickname");
								SharePreferenceUtils.setUserPic(mActivity, (String)json1.get("headimgurl"));
								System.out.println("==========="+trueName+"==="+
										(String)json1.get("headimgurl"));
								connectNet();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
	}
	
	
	/**
	 * A new Tencent instance is created on each call, and the one that finishes login is kept in
	 * mTencent. Its result reaches BaseUiListener either directly or through onActivityResult.
	 */
	public void loginQQ(){
		mTencent = Tencent.createInstance(APP_ID,getApplicationContext());
		mTencent.login(mActivity, "all", new BaseUiListener());
	}
	
	/**
	 * Handles the QQ authorization result, then a second callback handles the profile request.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			try {
				// As with WeChat, the openid becomes both login name and password.
				openid = ((JSONObject) response).getString("openid");
				nameString = ((JSONObject) response).getString("openid");
				passString = ((JSONObject) response).getString("openid");
				String accessToken = ((JSONObject) response).getString("access_token");
				String expires = ((JSONObject) response).getString("expires_in");
				// The token and openid are set on mTencent before UserInfo is built from
				// getQQToken, so the profile request carries them.
				mTencent.setAccessToken(accessToken, expires);
				mTencent.setOpenId(openid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UserInfo info = new UserInfo(mActivity, mTencent.getQQToken());
			info.getUserInfo(new IUiListener() {
				@Override
				public void onError(UiError arg0) {
				}
				@Override
				public void onComplete(Object response) {
					try {
						// The nickname and the figureurl_qq_2 avatar are stored, then the login
						// request is posted.
						trueName = ((JSONObject) response).getString("nickname");
						SharePreferenceUtils.setUserPic(mActivity, ((JSONObject) response).getString("figureurl_qq_2"));
						System.out.println("==========="+trueName+"==="+
								((JSONObject) response).getString("figureurl_qq_2"));
						connectNet();
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
				@Override
				public void onCancel() {
				}
			});
		}
		@Override
		public void onError(UiError e) {
			// Only an authorization error gives feedback. Cancelling does nothing.
			Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
		}
	}
	
	
	
	class MyHttpCallback implements HttpCallback {
		/**
		 * Selects what onSuccess does. connectNet passes 0, the only value acted on. Failures are
		 * ignored for every type.
		 */
		int type;

		public MyHttpCallback(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(int code, String result) {
			if (type == 0) {
				setNetData();
			}
		}

		@Override
		public void onFailure(int code) {
		}
	}
}
