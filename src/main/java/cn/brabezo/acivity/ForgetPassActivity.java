/*
 * Verifies a phone number by SMS code before letting the user set a new password. The send button
 * checks the number format and posts it to the forget-password endpoint. setNetData keeps the
 * returned code and starts a one-second Timer that counts down a 60-second resend lock and the
 * code's validity. The next button compares the entered number and code with the ones saved from
 * that response; if all checks pass it opens SetPassWorldActivity for a result, which is then
 * passed back to this screen's caller.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.RegisterCodeRelult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.BaseUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

// 忘记密码
public class ForgetPassActivity extends BaseActivity {

	private BaseActivity mActivity;
	private Button register_next;
	private EditText register_phone_num, register_yanzheng;
	private TextView register_send;
	private Timer mGetVerifyCodeTimer;
	/**
	 * Seconds left before another code may be requested; 0 means the send button is free.
	 */
	private int mLimitTime = 0;
	/**
	 * Ticks of the one-second timer left before the saved code is refused.
	 */
	private int mCodeValidTime = 0;// 验证码有效时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_forget_pass, MyContants.TITLE_ONLE_LEFT);
		setTitle("安全验证");
	}

	@Override
	public void findView() {
		register_next = (Button) findViewById(R.id.forget_next);
		register_phone_num = (EditText) findViewById(R.id.forget_phone_num);
		register_yanzheng = (EditText) findViewById(R.id.forget_yanzheng);
		register_send = (TextView) findViewById(R.id.forget_send);
	}

	@Override
	public void setListener() {
		register_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaseUtils.isMobileNO(register_phone_num.getText()
						.toString().trim())) {
					toast("请输入正确手机号");
				} else {
					connectNet();
				}
			}
		});

		register_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BaseUtils.isMobileNO(register_phone_num.getText()
						.toString().trim())) {
					toast("请输入正确手机号");
				} else if (!register_phone_num.getText().toString().trim()
						.equals(phoneNum)) {
					toast("请输入正确手机号");
				} else if (TextUtils.isEmpty(register_yanzheng.getText()
						.toString().trim())) {
					toast("请输入验证码");
				} else if (!register_yanzheng.getText().toString().trim()
						.equals(code)) {
					toast("验证码错误");
				}
				else if (mCodeValidTime < 1) {
					toast("验证码过期");
				} else {
					// Cancelling the timer stops both countdowns, so the send button is re-enabled
					// and relabelled here by hand.
					setVerifyStatus(true);
					register_send.setText("发送验证码");
					mGetVerifyCodeTimer.cancel();

					Bundle mBundle = new Bundle();
					mBundle.putString("mobileNum", register_phone_num.getText()
							.toString().trim());
					jumpActivity(mActivity, SetPassWorldActivity.class,
							mBundle, MyContants.goForget);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of isForget from the password screen means the reset is done, so it is
		// forwarded and this screen closes too.
		if (requestCode == MyContants.goForget
				&& resultCode == MyContants.isForget) {
			setResult(MyContants.isForget);
			finish();
		}
	}

	@Override
	public void getBaseDate() {
		mGetVerifyCodeTimer = new Timer(true);
		mparser = new CommunalParser<RegisterCodeRelult>(RegisterCodeRelult.class);
	}

	@Override
	public void init() {

	}

	private CommunalParser<RegisterCodeRelult> mparser;

	@Override
	public void connectNet() {
		HttpCallback callback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobilePhone", register_phone_num.getText()
				.toString().trim());
		// Saved at send time so the next button can compare it with whatever is in the field
		// later.
		phoneNum = register_phone_num.getText().toString().trim();
		HttpNetUtils.postData(mActivity, HttpAPI.FORGET_PASS, params, mparser,
				callback);
	}

	private String code;
	private String phoneNum;

	@Override
	public void setNetData() {
		if (mparser.t != null) {
			if (mparser.t.code == 0 && mparser.t.data != null
					&& mparser.t.data.get(0) != null
					&& !TextUtils.isEmpty(mparser.t.data.get(0).responseCode)) {
				// A new code replaces any earlier one. mCodeValidTime of 60 * 10 * 60 = 36000
				// ticks at one per second gives 36000 seconds of validity.
				code = mparser.t.data.get(0).responseCode;
				mLimitTime = 60;
				mCodeValidTime = 60 * 10 * 60;
				// A cancelled java.util.Timer cannot schedule again, so the old one is cancelled
				// and a new daemon Timer is created; this also stops any countdown left from an
				// earlier send.
				mGetVerifyCodeTimer.cancel();
				mGetVerifyCodeTimer = new Timer(true);
				mGetVerifyCodeTimer.schedule(new MyTimerTask(), 0, 1000);
			}
			// Any server status text is shown, whether or not a code arrived.
			if (!TextUtils.isEmpty(mparser.t.statusStr)) {
				toast(mparser.t.statusStr);
			}
		} else {
			toast();
		}
	}

	@Override
	public void dealHeaderClick(int which) {
		if (which == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	class MyHttpCallback implements HttpCallback {
		int type;

		public MyHttpCallback(int type) {
			this.type = type;
		}

		@Override
		public void onFailure(int status) {
		}

		@Override
		public void onSuccess(int status, String response) {
			if (type == 0) {
				setNetData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the task, so it no longer posts work to the UI thread after the
		// activity is gone.
		mGetVerifyCodeTimer.cancel();
		mGetVerifyCodeTimer.purge();
		mGetVerifyCodeTimer = null;
	}

	private void setVerifyStatus(boolean status) {
		if (status) {
			register_send.setEnabled(true);
		} else {
			register_send.setEnabled(false);
		}
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// The timer runs on its own thread, so view changes are posted to the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Example: starting from 60, the first tick lowers it to 59 and shows 59秒;
					// once it reaches 1, the next tick sets 0 and restores the button.
					if (mLimitTime > 1) {
						setVerifyStatus(false);
						register_send.setText((--mLimitTime) + "秒");
					} else if (mLimitTime == 1) {
						mLimitTime = 0;
						setVerifyStatus(true);
						register_send.setText("发送验证码");
					}
					// When validity runs out the task cancels itself and frees the button, even if
					// the resend countdown had not finished.
					if (mCodeValidTime < 1) {
						MyTimerTask.this.cancel();
						setVerifyStatus(true);
						register_send.setText("发送验证码");
					} else {
						mCodeValidTime--;
					}
				}
			});
		}
	}
}
