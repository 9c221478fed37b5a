/*
 * Shows one design-helper article in a WebView. findView reads wid from the intent and requests
 * the article from the PlanHelperDetail URL with that wid. On success it wraps the first item's
 * title and content in a small UTF-8 HTML page and loads it into the view. The other lifecycle
 * hooks are empty, apart from finishing on the left header button.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.HelpContentResult;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

/**
 * 设计助手展示URl
 */
public class HelpContentActivity extends BaseActivity {

	WebView mWeb;
	WebSettings settings;
	public int wid;
	String html = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_zhi_bi, MyContants.TITLE_ONLE_LEFT);
		setTitle("设计助手");
	}

	@Override
	public void findView() {
		// Defaults to 0 when the intent carries no wid.
		wid = getIntent().getIntExtra("wid", 0);
		mWeb = (WebView) findViewById(R.id.zhi_web);
		settings = mWeb.getSettings();

		settings.setJavaScriptEnabled(true);

		String url = "http://www.service.example/apI/TeachPlan.asmx/PlanHelperDetail?wid="
				+ wid;

		if (mparser == null) {
			mparser = new CommunalParser1<HelpContentResult>(HelpContentResult.class, this);
		}
		HttpNetUtils.getDataUrl(this, url, mparser, new HttpCallback() {

			@Override
			public void onSuccess(int status, String response) {
				// Nothing is loaded unless the first item exists and has non-empty content, and a
				// failed request does nothing, so the page stays blank in those cases.
				if (mparser.t != null && mparser.t.datalist != null
						&& mparser.t.datalist.get(0) != null
						&& !TextUtils.isEmpty(mparser.t.datalist.get(0)._artcontent)) {
					html = "<html><head><title></title><meta charset=\"utf-8\"/></head><body> <h4 style=\"text-algin；cneter\">"
							+ mparser.t.datalist.get(0)._arttitle
							+ "</h4><div>"
							+ mparser.t.datalist.get(0)._artcontent
							+ "</div></body></html>";
					// A null base URL loads the built string directly as text/html in UTF-8.
					mWeb.loadDataWithBaseURL(null, html, "text/html",
							"utf-8", null);
				}
			}

			@Override
			public void onFailure(int status) {

			}
		});

	}

	CommunalParser1<HelpContentResult> mparser;

	@Override
	public void setListener() {

	}

	@Override
	public void getBaseDate() {

	}

	@Override
	public void init() {

	}

	@Override
	public void connectNet() {
	}

	@Override
	public void setNetData() {

	}

	@Override
	public void dealHeaderClick(int type) {
		if (type == MyContants.TITLE_LEFT) {
			finish();
		}
	}

}
