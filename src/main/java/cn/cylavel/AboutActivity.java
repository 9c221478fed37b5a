/*
 * Shows a fixed about screen: onCreate inflates the layout with a title bar that has only a left
 * button and sets the title. The base-class lifecycle hooks are left empty. A static helper
 * separately reads the installed package's version code through PackageManager.
 */
package cn.cylavel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;

/**
 * 关于织布鸟
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_about, MyContants.TITLE_ONLE_LEFT);
		setTitle("关于织布鸟");
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Any exception during this lookup is printed and the method then returns null.
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	@Override
	public void init() {

	}

	@Override
	public void getBaseDate() {

	}

	@Override
	public void findView() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void connectNet() {

	}

	@Override
	public void setNetData() {

	}

	@Override
	public void dealHeaderClick(int id) {
		// Only the left header button is handled, closing the screen; other ids are ignored.
		if (id == MyContants.TITLE_LEFT) {
			finish();
		}
	}

}
