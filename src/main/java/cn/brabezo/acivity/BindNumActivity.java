/*
 * Phone-binding screen: tapping send checks the typed number, starts a one-second resend countdown
 * and posts the number to the code endpoint, whose success callback stores the returned code. The
 * countdown value is shared by the send handler, the response handler and the timer task. Confirm
 * passes only when the typed code and number match the stored code and the number captured at
 * request time. It then saves the number in preferences, returns a result and closes.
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
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class BindNumActivity extends BaseActivity {

	private BaseActivity mActivity;
	private Button register_next;
	private EditText register_phone_num;
	private EditText register_yanzheng;
	private TextView register_send;
	private Timer mGetVerifyCodeTimer;
	/**
	 * Seconds left before send is re-enabled. The send click sets it to 60, and a successful
	 * response sets it to 60 again.
	 */
	private int mLimitTime = 0;
	private int mCodeValidTime = 0;
	private String phoneNum = "";
	/**
	 * Created on the first request and reused afterwards; setNetData reads the parsed object from
	 * it.
	 */
	private CommunalParser<RegisterCodeRelult> mparser;
	/**
	 * Code returned by the server; it stays null until a successful response, so confirm keeps
	 * failing until then.
	 */
	private String code;

	private void setVerifyStatus(boolean status) {
		if (status) {
			register_send.setEnabled(true);
		} else {
			register_send.setEnabled(false);
		}
	}

	@Override
	public void connectNet() {
		if (mparser == null) {
			mparser = new CommunalParser<RegisterCodeRelult>(RegisterCodeRelult.class);
		}
		MyHttpCallback mCallback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobilePhone", register_phone_num.getText()
				.toString().trim());
		// Snapshot of the number the code was sent to; if the field is edited after sending,
		// confirm rejects the code.
		phoneNum = register_phone_num.getText().toString().trim();
		HttpNetUtils.postData(mActivity, HttpAPI.GETCODE, params, mparser,
				mCallback);
	}

	class MyHttpCallback implements HttpCallback {
		int type;

		public MyHttpCallback(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(int requestCode, String result) {

			// Only type 0, the code request, is created in this class.
			if (type == 0) {
				setNetData();
			}
		}

		@Override
		public void onFailure(int requestCode) {
		}
	}

	@Override
	public void dealHeaderClick(int title_type) {
		if (title_type == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	@Override
	public void findView() {
		register_next = (Button) findViewById(R.id.register_next);
		register_phone_num = (EditText) findViewById(R.id.register_phone_num);
		register_yanzheng = (EditText) findViewById(R.id.register_yanzheng);
		register_send = (TextView) findViewById(R.id.register_send);
	}

	@Override
	public void getBaseDate() {
		register_next.setText("确定");
		// Daemon timer; the send handler schedules each countdown on it, so it must exist before
		// the first click.
		mGetVerifyCodeTimer = new Timer(true);
	}

	@Override
	public void init() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MyContants.goForget
				&& resultCode == MyContants.isForget) {
			// Passes a result upward when the child launched with goForget reports isForget.
			setResult(MyContants.isZhuCe);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_register, MyContants.TITLE_ONLE_LEFT);
		setTitle("安全验证");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mGetVerifyCodeTimer.cancel();
		// Cancel stops the timer thread; purge then drops the cancelled tasks from its queue.
		mGetVerifyCodeTimer.purge();
		mGetVerifyCodeTimer = null;
	}

	@Override
	public void setListener() {

		register_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseUtils.isMobileNO(register_phone_num.getText()
						.toString().trim())) {
					mLimitTime = 60;
					// Zero delay and a 1000 ms period, so the first tick runs at once and shows
					// 59秒.
					mGetVerifyCodeTimer.schedule(new MyTimerTask(), 0, 1000);
					connectNet();
				} else {
					toast("请输入正确手机号");
				}
			}
		});

		register_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BaseUtils.isMobileNO(register_phone_num.getText()
						.toString().trim())) {
					toast("请输入正确手机号");
				} else if (TextUtils.isEmpty(register_yanzheng.getText()
						.toString().trim())) {
					toast("请输入验证码");
				} else if (TextUtils.isEmpty(code)
						|| !code.equals(register_yanzheng.getText().toString()
								.trim())
						|| !phoneNum.equals(register_phone_num.getText()
								.toString().trim())) {
					toast("验证码错误");
				} else {
					setVerifyStatus(true);
					// Cancelling the Timer itself rather than the task means no countdown can be
					// scheduled on it afterwards.
					mGetVerifyCodeTimer.cancel();
					SharePreferenceUtils.setUserPhone(mActivity, phoneNum);
					setResult(MyContants.isBindNum);
					finish();
				}
			}
		});
	}

	@Override
	public void setNetData() {
		if (mparser.t != null) {
			if (mparser.t.code == 0) {
				// Only the first element of data is read, and it must carry a non-empty
				// responseCode.
				if (mparser.t.data != null && mparser.t.data.get(0) != null
						&& !TextUtils.isEmpty(mparser.t.data.get(0).responseCode)) {
					code = mparser.t.data.get(0).responseCode;
					mLimitTime = 60;
					mCodeValidTime = 180 * 200;
				}
			} else if (!TextUtils.isEmpty(mparser.t.statusStr)) {
			}
		} else {
			toast();
		}
	}

	// Counts down the resend button once per second, then re-enables it
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// The task runs on the timer's thread, so view updates are posted to the UI thread.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// For example, starting at 60 the ticks show 59秒 down to 1秒. On the tick where
					// the value is 1, the button is re-enabled and only this task is cancelled, so
					// the timer stays usable.
					if (mLimitTime > 1) {
						setVerifyStatus(false);
						String text = "";
						if (mLimitTime < 11) {
							text = "0";

						}
						register_send
								.setText((--mLimitTime) + "秒");
					} else {
						setVerifyStatus(true);
						register_send.setText("发送验证码");
						cancel();
					}
				}
			});
		}
	}
}
