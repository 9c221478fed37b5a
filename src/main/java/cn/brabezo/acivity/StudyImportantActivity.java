/*
 * Edits the teaching point (teachPoint) of a CreatDesign.TargetInsert passed in by intent, using a
 * single text field. getBaseDate fills the field and moves the cursor to its end. The back header
 * writes the trimmed text into the object and returns it with result code JIAOZHONG. connectNet
 * posts tid, the field text and the object's other sections to ANALYSE, sending "" for absent
 * ones, and closes the screen on code 0.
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

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class StudyImportantActivity extends BaseActivity {

	EditText jiaocai_edit;										
	private BaseActivity mActivity;

	private CreatDesign.TargetInsert mTargetInsert;
	private CommunalParser<KeTiResult> mparser;
	public String tid; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_jiaocai, MyContants.TITLE_TEXT_ALL);
		setTitle("教学重点");
		setRightText("设计助手");
	}

	@Override
	public void findView() {
		jiaocai_edit = (EditText) findViewById(R.id.jiaocai_edit);

	}

	@Override
	public void init() {

	}

	@Override
	public void setListener() {
	}

	@Override
	public void getBaseDate() {
		tid = this.getIntent().getStringExtra("tid");
		mTargetInsert = (CreatDesign.TargetInsert) this.getIntent().getSerializableExtra("TargetInsert");
		// Without an intent object, a fresh TargetInsert gives the later teachPoint write and the
		// reads in connectNet something to use; the field then starts empty.
		if (mTargetInsert == null) {
			mTargetInsert = new CreatDesign.TargetInsert();
		} else {
			if (!TextUtils.isEmpty(mTargetInsert.teachPoint)) {
				jiaocai_edit.setText(mTargetInsert.teachPoint);
			}

		}
		Editable etext = jiaocai_edit.getText();
		// Puts the cursor after any existing text, so with a 12-character point the caret sits at
		// 12 and typing appends.
		Selection.setSelection(etext, etext.length());
	}

	@Override
	public void setNetData() {
	}

	@Override
	public void dealHeaderClick(int titleType) {
		if (titleType == MyContants.TITLE_LEFT) {
			Intent resultIntent = new Intent();
			// The text is trimmed when saved, so leading and trailing whitespace never reaches the
			// returned object.
			mTargetInsert.teachPoint = jiaocai_edit.getText().toString().trim();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("TargetInsert", mTargetInsert);
			resultIntent.putExtras(mBundle);
			setResult(MyContants.JIAOZHONG, resultIntent);
			finish();
		}
		if (titleType == MyContants.TITLE_RIGHT) {
			ArrayList<HelpStringResult> mList = new ArrayList<HelpStringResult>();
			HelpStringResult mName = new HelpStringResult();
			mName.name = "相关理论";
			mName.wid = 18;
			mList.add(mName);
			mName = new HelpStringResult();
			mName.name = "设计参考";
			mName.wid = 15;
			mList.add(mName);
			mName = new HelpStringResult();
			mName.name = "案例分享";
			mName.wid = 16;
			mList.add(mName);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("mList", mList);
			jumpActivity(mActivity, DesignHelpActivity.class, mBundle);
		}
	}

	@Override
	public void connectNet() {
		if (mparser == null) {
			mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("tid", tid);

		// Sends the current field text, not mTargetInsert.teachPoint, which is updated only on the
		// back-header path.
		params.addBodyParameter("teachPoint", jiaocai_edit.getText().toString().trim());
		// teachTarget is sent as a single Gson JSON string. When it is absent, "" is sent so the
		// parameter is still present.
		if (mTargetInsert.teachTarget == null) {
			params.addBodyParameter("teachTarget", "");
		} else {
			Gson mGson = new Gson();
			params.addBodyParameter("teachTarget", mGson.toJson(mTargetInsert.teachTarget));
		}
		if (mTargetInsert.teachDifficult != null) {
			params.addBodyParameter("teachDifficult", mTargetInsert.teachDifficult);
		} else {
			params.addBodyParameter("teachDifficult", "");
		}
		HttpNetUtils.postData(mActivity, HttpAPI.ANALYSE, params, mparser, new HttpCallback() {

			@Override
			public void onSuccess(int state, String msg) {
				// Only a parsed code of 0 counts as success; any other code shows a failure toast
				// and keeps the screen open.
				if (mparser.t.code == 0) {
					toast("提交成功");
					finish();
				} else {
					toast("提交失败");
				}
			}

			@Override
			public void onFailure(int state) {

			}
		});
	}

}
