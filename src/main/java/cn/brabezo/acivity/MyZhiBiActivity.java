/*
 * Shows the user's coin page in a WebView with JavaScript enabled. The stored user id is appended
 * to the page URL, and only the left header button is handled, which closes the screen.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

public class MyZhiBiActivity extends BaseActivity {
	
	WebView mWeb;
	WebSettings settings;
	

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
		mWeb = (WebView) findViewById(R.id.zhi_web);
		settings = mWeb.getSettings();
		// JavaScript is switched on before loadUrl, so scripts run on the first load.
		settings.setJavaScriptEnabled(true);
		// The id is concatenated as read; an empty stored id gives a URL ending in "userId=".
		String url = "http://www.weaver.example/coin.html?userId="+SharePreferenceUtils.getUserId(this);
		mWeb.loadUrl(url);
	}

	@Override
	public void getBaseDate() {
	}

	@Override
	public void init() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setNetData() {
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_zhi_bi, MyContants.TITLE_ONLE_LEFT);
		setTitle("我的织币");
	}

}
