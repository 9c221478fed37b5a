/*
 * Runs the settings screen, where rows lead to other screens and logging out is handled.
 * getBaseDate hides the account-only views when no user id is stored. onClick either opens another
 * screen, empties the image loader caches, or logs out. Logging out blanks every stored profile
 * field, hides the same account views, deletes the locally saved InfoNewsResults rows and closes
 * the screen. mActivity is set in onCreate and serves as the Context for preference reads,
 * navigation and the database.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.InfoNewsResults;
import cn.brabezo.myview.EditUserNameDialog;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.AboutActivity;
import cn.cylavel.R;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置
 */
public class MySettingActivity extends BaseActivity {

	/**
	 * Set to this in onCreate; it is the Context passed to SharePreferenceUtils, jumpActivity and
	 * DbUtils.
	 */
	private BaseActivity mActivity;

	// 安全认证
	private LinearLayout my_set_secure;

	// 关于我们
	private LinearLayout about_zbn;

	// 退出登录
	private LinearLayout exit_my;

	// 意见反馈
	private LinearLayout my_way;
	//清除缓存
	private LinearLayout clear_cach;
	//手机号修改和绑定
	private TextView my_set_one,my_set_two;
	//缓存展示
	private TextView cach_size;

	@Override
	public void connectNet() {

	}

	@Override
	public void dealHeaderClick(int flag) {
		// Only the left title button is handled; any other flag is ignored.
		if (flag == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	@Override
	public void findView() {
		// Every later method dereferences these fields, so the casts must match the view types in
		// activity_my_setting.
		my_set_secure = (LinearLayout) findViewById(R.id.my_set_secure);
		about_zbn = (LinearLayout) findViewById(R.id.about_zbn);
		exit_my = (LinearLayout) findViewById(R.id.exit_my);
		my_way = (LinearLayout) findViewById(R.id.my_way);
		clear_cach=(LinearLayout)findViewById(R.id.clear_cach);
		cach_size=(TextView)findViewById(R.id.cach_size);
		my_set_two=(TextView)findViewById(R.id.my_set_two);
		my_set_one=(TextView)findViewById(R.id.my_set_one);
	}

	@Override
	public void getBaseDate() {
		//需要判断是否处于登录状态
		if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
			// An empty stored user id counts as logged out, so the logout row, the security row
			// and both phone text views are hidden.
			exit_my.setVisibility(View.GONE);
			my_set_secure.setVisibility(View.GONE);
			my_set_one.setVisibility(View.GONE);
			my_set_two.setVisibility(View.GONE);
		}else{
			// When logged in, only the logout row is switched on; the other three keep the
			// visibility set in the layout.
			exit_my.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void init() {
	}

	@Override
	public void setListener() {
		// All five rows send clicks to onClick below; cach_size is only a label and gets no
		// listener.
		my_set_secure.setOnClickListener(this);
		about_zbn.setOnClickListener(this);
		exit_my.setOnClickListener(this);
		my_way.setOnClickListener(this);
		clear_cach.setOnClickListener(this);
	}

	@Override
	public void setNetData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before setView, so the field is already set if that call reaches code that uses
		// it.
		mActivity = this;
		setView(R.layout.activity_my_setting, MyContants.TITLE_ONLE_LEFT);
		setTitle("设置");
	}

	@Override
	public void onClick(View view) {
		// Base-class click handling runs first, then the view id picks the action.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.my_set_secure:
			//跳转安全认证界面
			jumpActivity(mActivity, SecureActivity.class);
			break;
		case R.id.clear_cach:
			//清除缓存
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			cach_size.setText("0M");
			break;
		case R.id.my_way:
			//意见反馈
			jumpActivity(mActivity, MyWayActivity.class);
			break;
		case R.id.about_zbn:
			//关于织布鸟
			jumpActivity(mActivity, AboutActivity.class);
			break;
		case R.id.exit_my:
			//清除用户信息
			SharePreferenceUtils.setUserId(mActivity, "");
			SharePreferenceUtils.setUserName(mActivity, "");
			SharePreferenceUtils.setUserPic(mActivity, "");
			SharePreferenceUtils.setUserLoc(mActivity, "");

			SharePreferenceUtils.setUserPhone(mActivity, "");
			SharePreferenceUtils.setUserQQ(mActivity, "");
			SharePreferenceUtils.setUserWX(mActivity, "");
			SharePreferenceUtils.setUserMail(mActivity, "");

			// Hides the same four views as the logged-out branch of getBaseDate, so the screen
			// matches the new state before it closes.
			my_set_secure.setVisibility(View.GONE);
			exit_my.setVisibility(View.GONE);
			my_set_one.setVisibility(View.GONE);
			my_set_two.setVisibility(View.GONE);
			//退出登录
			//清除本地缓存的资讯数据


			DbUtils db = DbUtils.create(mActivity);
			if(db != null){
				try {
					db.deleteAll(InfoNewsResults.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

			finish();
			break;

		default:
			break;
		}
	}



	// 展示修改用户名dialog

	private void showEditNameDialog(String defaultName) {
		// Builds the rename dialog with the custom style and pre-fills it with defaultName; onSure
		// only dismisses the dialog and onCancel does nothing.
		final EditUserNameDialog dialog = new EditUserNameDialog(this,
				R.style.custom_dialog_style);
		dialog.setDefaultName(defaultName);
		dialog.setOnDialogClickListener(new EditUserNameDialog.OnDialogClickListener() {

			@Override
			public void onSure(String modifyName) {
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}
}
