/*
 * Shows an HTML string from the intent in a WebView, using another intent extra as the title. All
 * of the work happens in findView, and the remaining hooks are empty.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.cylavel.R;

public class SquareDetailActivity extends BaseActivity{
	String activityName;
	WebView mWebView;
	String acitivityContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setView(R.layout.activity_square_detail,MyContants.TITLE_ONLE_LEFT);
    }
    @Override                             
    	public void dealHeaderClick(int type) {
    		if (type == MyContants.TITLE_LEFT)
    			finish();
    }
    @Override
    	public void findView() {
    		// Either extra may be null when the caller leaves it out.
    		activityName = getIntent().getStringExtra("activityName");
    		acitivityContent = getIntent().getStringExtra("acitivityContent");
    		setTitle(activityName);
    		mWebView = (WebView) findViewById(R.id.square_web);
    		WebSettings webSetting = mWebView.getSettings();
    		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
    		mWebView.setHorizontalScrollBarEnabled(false);
    		mWebView.setVerticalScrollBarEnabled(false);
			webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
    		// Largest text size, with a wide viewport and overview mode so that the page is scaled
    		// to fit the screen width.
    		webSetting.setTextSize(WebSettings.TextSize.LARGEST);
    		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    		webSetting.setUseWideViewPort(true);
    		// Appends a fixed suffix to the WebView's default user agent string.
    		webSetting.setUserAgentString(webSetting.getUserAgentString()+"damai");
    		webSetting.setLoadWithOverviewMode(true);
    		// The content is rendered from the string itself with no base URL or history URL, so
    		// nothing is fetched to show the page body.
    		mWebView.loadDataWithBaseURL(null, acitivityContent,
    				"text/html", "utf-8", null);
    	}
    @Override
	public void init() {
	}
    @Override
	public void getBaseDate() {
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
}
