/*
 * Edits the teaching reflection text of an AddBaseInfo passed in by the caller and hands it back
 * as the result when the left header button is pressed. The right header button opens
 * DesignHelpActivity with two help entries. connectNet can also post the text with tid to the
 * evaluate endpoint, closing the screen when the server answers code 0.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign;
import cn.brabezo.model.HelpStringResult;
import cn.brabezo.model.KeTiResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

// 教学反思
public class FanSiActivity extends BaseActivity {

	private BaseActivity mActivity;

	EditText pingjia_edit;
	public String tid;
	private CreatDesign.AddBaseInfo mAddBaseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_pingjia, MyContants.TITLE_TEXT_ALL);
		setTitle("教学反思");
		setRightText("设计助手");
	}

	@Override
	public void findView() {
		pingjia_edit = (EditText) findViewById(R.id.pingjia_edit);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void getBaseDate() {
		tid = getIntent().getStringExtra("tid");
		// 获取教学反思
		mAddBaseInfo = (CreatDesign.AddBaseInfo) getIntent().getSerializableExtra(
				"AddBaseInfo");
		// Without a passed-in AddBaseInfo a fresh one is made, so dealHeaderClick can still fill
		// it and return it.
		if (mAddBaseInfo == null) {
			mAddBaseInfo = new CreatDesign.AddBaseInfo();
		} else {
			if (!TextUtils.isEmpty(mAddBaseInfo.teachingReflection)) {
				pingjia_edit.setText(mAddBaseInfo.teachingReflection);
			}
		}
		// 设置光标在最后
		Editable eText = pingjia_edit.getText();
		Selection.setSelection(eText, eText.length());
	}

	@Override
	public void init() {

	}

	@Override
	public void connectNet() {
		// The parser is built once and reused by later submissions.
		if (mparser == null) {
			mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("tid", tid);
		// The text is trimmed before it is sent as feedback.
		params.addBodyParameter("feedback", pingjia_edit.getText().toString()
				.trim());
		HttpNetUtils.postData(mActivity, HttpAPI.EVALUATE, params, mparser,
				new HttpCallback() {
					@Override
					public void onSuccess(int status, String response) {
						// Only a parsed result with code 0 counts as success; a null result or any
						// other code shows the failure toast and keeps the screen open.
						if (mparser.t != null && mparser.t.code == 0) {
							toast("提交成功");
							finish();
						} else {
							toast("提交失败");
						}
					}

					@Override
					public void onFailure(int status) {

					}
				});
	}

	private CommunalParser<KeTiResult> mparser;

	@Override
	public void setNetData() {

	}

	@Override
	public void dealHeaderClick(int type) {
		if (type == MyContants.TITLE_LEFT) {
			Intent intent = new Intent();
			// The trimmed text is written back into the same AddBaseInfo, so the fields it already
			// carried go back to the caller together with the reflection, under result code FANSI.
			mAddBaseInfo.teachingReflection = pingjia_edit.getText().toString()
					.trim();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("AddBaseInfo", mAddBaseInfo);
			intent.putExtras(mBundle);
			setResult(MyContants.FANSI, intent);
			finish();
		}
		if (type == MyContants.TITLE_RIGHT) {// 设计助手
			Bundle mBundle = new Bundle();
			ArrayList<HelpStringResult> mList = new ArrayList<HelpStringResult>();
			// Each entry pairs a label with the wid that DesignHelpActivity receives inside the
			// list.
			HelpStringResult mHelpString = new HelpStringResult();
			mHelpString.name = "相关理论";
			mHelpString.wid = 38;
			mList.add(mHelpString);
			HelpStringResult mHelpString1 = new HelpStringResult();
			mHelpString1.name = "设计参考";
			mHelpString1.wid=39;
			mList.add(mHelpString1);
			mBundle.putSerializable("mList", mList);
			jumpActivity(mActivity, DesignHelpActivity.class, mBundle);
		}
	}

}
