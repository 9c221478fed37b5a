/*
 * Start screen with three bottom tabs that open the home, message and mine pages. When
 * SharePreferenceUtils.getWelSplish is true, it opens WelcomActivity and finishes before any
 * layout is set. Otherwise init opens the home page, and each tab click passes its page class to
 * openTab.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

/**
 * 启动页：首次启动进入引导页，之后为底部三个标签（首页、消息、我的）。
 * 每个标签用startActivity把对应页面带到前台（已打开则复用）。
 */
public class MainActivity extends BaseActivity {

	private BaseActivity mActivity;
	private TextView main_tab_home, main_tab_info, main_tab_mine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// 首次启动显示引导页，引导页的加入按钮会重新打开本页
		if (SharePreferenceUtils.getWelSplish(mActivity)) {
			jumpActivity(mActivity, WelcomActivity.class);
			finish();
			// Returning here skips setView for this finishing instance.
			return;
		}
		// UNUSE_LAYOUT is passed as the title mode, so this screen sets no title text.
		setView(R.layout.activity_main, MyContants.UNUSE_LAYOUT);
	}

	@Override
	public void findView() {
		main_tab_home = (TextView) findViewById(R.id.main_tab_home);
		main_tab_info = (TextView) findViewById(R.id.main_tab_info);
		main_tab_mine = (TextView) findViewById(R.id.main_tab_mine);
	}

	@Override
	public void getBaseDate() {
	}

	@Override
	public void setListener() {
		main_tab_home.setOnClickListener(this);
		main_tab_info.setOnClickListener(this);
		main_tab_mine.setOnClickListener(this);
	}

	@Override
	public void init() {
		// 正常启动打开首页
		openTab(HomePageActivity.class);
	}

	@Override
	public void onClick(View v) {
		// super runs first so any click handling in BaseActivity still happens before the tab
		// switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.main_tab_home:
			openTab(HomePageActivity.class);
			break;
		case R.id.main_tab_info:
			openTab(InformationActivity.class);
			break;
		case R.id.main_tab_mine:
			openTab(MineActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 打开标签页，已打开的页面带到前台
	 */
	private void openTab(Class<?> mclass) {
		Intent intent = new Intent(mActivity, mclass);
		// With REORDER_TO_FRONT, a page already in the task is moved to the front instead of a
		// second copy being started.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	public void connectNet() {
	}

	@Override
	public void setNetData() {
	}

	@Override
	public void dealHeaderClick(int type) {
	}
}
