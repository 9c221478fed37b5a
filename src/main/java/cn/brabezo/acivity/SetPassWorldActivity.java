/*
 * Resets the password for a mobile number passed in the intent. The two entered passwords are
 * validated locally, then the number and new password are posted to the reset endpoint. When the
 * server replies with code 0, the screen returns the isForget result and closes. getBaseDate must
 * create the parser before connectNet can post.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.RegisterCodeRelult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

public class SetPassWorldActivity extends BaseActivity {
	private BaseActivity mActivity;
	private Button set_pass_next;
	private EditText set_pass_one, set_pass_two;
	private CommunalParser<RegisterCodeRelult> mparser;
	private String mobileNum = "";

	@Override
	public void connectNet() {
		RequestParams requestParams = new RequestParams();
		// The password is read from the field again at send time and trimmed; the second field is
		// not sent.
		requestParams.addBodyParameter("mobilePhone", mobileNum);
		requestParams.addBodyParameter("newPassword", set_pass_one.getText()
				.toString().trim());
		HttpNetUtils.postData(mActivity, HttpAPI.REST_PASS,
				requestParams, mparser, new HttpCallback() {
					@Override
					public void onFailure(int arg0) {
					}

					@Override
					public void onSuccess(int arg0, String arg1) {
						setNetData();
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
	public void findView() {
		set_pass_next = (Button) findViewById(R.id.set_pass_next);
		set_pass_one = (EditText) findViewById(R.id.set_pass_one);
		set_pass_two = (EditText) findViewById(R.id.set_pass_two);
	}

	@Override
	public void getBaseDate() {
		mparser = new CommunalParser<RegisterCodeRelult>(
				RegisterCodeRelult.class);
		// Only a missing extra falls back to ""; an empty-string extra is kept as it is.
		if (getIntent().getStringExtra("mobileNum") != null)
			mobileNum = getIntent().getStringExtra("mobileNum");
		else
			mobileNum = "";
	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.set_pass_next:
			if (TextUtils.isEmpty(set_pass_one.getText().toString().trim())) {
				toast("密码不能为空");
				return;
			}
			// Trimmed length must be 6 to 16 inclusive, so "12345" fails and "123456" passes.
			if (set_pass_one.getText().toString().trim().length() < 6
					|| set_pass_one.getText().toString().trim().length() > 16) {
				toast("请输入正确密码");
				return;
			}
			// This comparison uses untrimmed text: "abc123 " against "abc123" is rejected even
			// though the first value passes the trimmed checks above.
			if (!set_pass_one.getText().toString()
					.equals(set_pass_two.getText().toString())) {
				toast("两次密码输入不一致");
				return;
			}
			connectNet();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_set_pass, MyContants.TITLE_ONLE_LEFT);
		mActivity = this;
		setTitle("重置密码");
	}

	@Override
	public void setListener() {
		set_pass_next.setOnClickListener(this);
	}

	@Override
	public void setNetData() {
		// A null parse result shows nothing here; a non-zero code shows statusStr when present.
		if (mparser.t != null) {
			if (mparser.t.code == 0) {
				setResult(MyContants.isForget);
				finish();
			} else {
				if (!TextUtils.isEmpty(mparser.t.statusStr))
					toast(mparser.t.statusStr);
			}
		}
	}
}
