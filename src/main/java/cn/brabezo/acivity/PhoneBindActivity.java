/*
 * Shows whether a phone number is bound, using the number stored in preferences. onResume rebuilds
 * the texts and the cancel button on each return to the screen. The change button opens
 * BindNumActivity under request code goBindNum, and a matching isBindNum result switches the view
 * to the bound state. The cancel button blanks the stored number and switches the view to the
 * unbound state.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

public class PhoneBindActivity extends BaseActivity {

	private BaseActivity mActivity;
	private ImageView bind_image;
	private TextView bind_phone;
	private TextView bind_content;
	private Button bind_change;
	private Button bind_cannel;

	@Override
	public void connectNet() {

	}

	@Override
	public void dealHeaderClick(int flag) {
		if (flag == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	@Override
	public void findView() {
		bind_image = (ImageView) findViewById(R.id.bind_image);
		bind_phone = (TextView) findViewById(R.id.bind_phone);
		bind_content = (TextView) findViewById(R.id.bind_content);
		bind_change = (Button) findViewById(R.id.bind_change);
		bind_cannel = (Button) findViewById(R.id.bind_cannel);
	}

	@Override
	public void getBaseDate() {

	}

	@Override
	public void init() {
	}

	@Override
	public void setListener() {
		bind_change.setOnClickListener(this);
		bind_cannel.setOnClickListener(this);
	}

	@Override
	public void setNetData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match; any other result leaves the view
		// unchanged.
		if (requestCode == MyContants.goBindNum
				&& resultCode == MyContants.isBindNum) {//已设置
			//设置成功
			bind_cannel.setVisibility(View.VISIBLE);
			// The number shown is read back from preferences, not from the returned intent.
			bind_phone.setText("你的手机号："+SharePreferenceUtils.getUserPhone(mActivity));
			bind_content.setText("使用此手机号登录织布鸟");
			bind_change.setText("更换手机号");
			bind_image.setBackgroundResource(R.drawable.icon_phone);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.bind_change:
			// goBindNum is the request code that onActivityResult checks.
			jumpActivity(mActivity, BindNumActivity.class,MyContants.goBindNum);
			break;
		case R.id.bind_cannel:
			bind_cannel.setVisibility(View.GONE);
			bind_phone.setText("你还没有绑定手机号");
			bind_content.setText("绑定手机号可以使用手机号登录，提升账号安全性");
			bind_change.setText("绑定手机号");
			bind_image.setBackgroundResource(R.drawable.icon_phone);
			//清除手机号-------------------
			SharePreferenceUtils.setUserPhone(mActivity, "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_phone_bind, MyContants.TITLE_ONLE_LEFT);
		setTitle("绑定手机号");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onActivityResult before onResume, so this branch runs after a bind as well
		// and reflects whatever number is stored at that point.
		if (!TextUtils.isEmpty(SharePreferenceUtils.getUserPhone(mActivity))) {
			bind_cannel.setVisibility(View.VISIBLE);
			bind_phone.setText("你的手机号："+SharePreferenceUtils.getUserPhone(mActivity));
			bind_content.setText("使用此手机号登录织布鸟");
			bind_change.setText("更换手机号");
			bind_image.setBackgroundResource(R.drawable.icon_phone);
		}else{
			bind_cannel.setVisibility(View.GONE);
			bind_phone.setText("你还没有绑定手机号");
			bind_content.setText("绑定手机号可以使用手机号登录，提升账号安全性");
			bind_change.setText("绑定手机号");
			bind_image.setBackgroundResource(R.drawable.icon_phone);
		}
	}



}
