/*
 * Edits a teaching-evaluation text that travels between screens inside a
 * CreatDesign.EvaluateInsert. getBaseDate takes tid and the evaluation from the intent and
 * pre-fills the editor. The back button hands the trimmed text back in that object with result
 * code JIAOPING instead of posting it. The right button opens DesignHelpActivity1 with fixed help
 * entries. connectNet posts tid and the text to the evaluate endpoint and shows a toast for the
 * outcome.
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
import cn.brabezo.model.HelpResult;
import cn.brabezo.model.HelpStringResult;
import cn.brabezo.model.KeTiResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PingJiaActivity extends BaseActivity {
	private BaseActivity mActivity;
	EditText pingjia_edit;
	private CommunalParser<KeTiResult> mparser;
	/**
	 * getBaseDate replaces a missing extra with a new object, so this is non-null once that method
	 * has run.
	 */
	private CreatDesign.EvaluateInsert mEvaluateInsert;
	public String tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// The right header text "设计助手" is the button that dealHeaderClick handles as TITLE_RIGHT.
		setView(R.layout.activity_pingjia, MyContants.TITLE_TEXT_ALL);
		setTitle("教学评价");
		setRightText("设计助手");
	}
	@Override
	public void connectNet() {
		if (mparser == null) {
			mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("feedback", pingjia_edit.getText().toString().trim());
		HttpNetUtils.postData(mActivity, HttpAPI.EVALUATE, params, mparser,new HttpCallback() {
					@Override
					public void onSuccess(int code, String resultStr) {
						// Code 0 counts as success and closes the screen; any other code shows a
						// failure toast and keeps the text.
						if(mparser.t.code==0){
							toast("提交成功");
							PingJiaActivity.this.finish();
						}else{
							toast("提交失败");
						}
					}
					@Override
					public void onFailure(int code) {
					}
				});
	}

	@Override
	public void dealHeaderClick(int flag) {
		if (flag == MyContants.TITLE_LEFT) {
			Intent mIntent = new Intent();
			// The trimmed text is written back even when it is empty, so the caller always gets
			// the current editor contents.
			mEvaluateInsert.feedback = pingjia_edit.getText().toString().trim();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("EvaluateInsert", mEvaluateInsert);
			mIntent.putExtras(mBundle);
			setResult(MyContants.JIAOPING, mIntent);
			finish();
		}
		if(flag == MyContants.TITLE_RIGHT){
			// Two help topics are sent under "mList" with wid 38 and 39, and one entry with
			// wid_new 44 is sent under "mList1".
			ArrayList<HelpStringResult> mList = new ArrayList<HelpStringResult>();
			HelpStringResult mResult1 = new HelpStringResult();
			mResult1.name = "相关理论";
			mResult1.wid = 38;
			mList.add(mResult1);
			HelpStringResult mResult2 = new HelpStringResult();
			mResult2.name = "设计参考";
			mResult2.wid = 39;
			mList.add(mResult2);
			List<HelpResult.HelpRe> mList1= new ArrayList<HelpResult.HelpRe>();
			HelpResult.HelpRe mHelpRe=new HelpResult.HelpRe();
			mHelpRe.arttitle_new="学情调查";
			mHelpRe.wid_new=44;
			mList1.add(mHelpRe);
			Bundle mBundle = new Bundle();
			// The cast is needed because putSerializable takes a Serializable and List does not
			// extend it; the object at runtime is an ArrayList, which does.
			mBundle.putSerializable("mList1", (Serializable)mList1);
			mBundle.putSerializable("mList", mList);
			jumpActivity(mActivity, DesignHelpActivity1.class,mBundle);
		}
	}

	@Override
	public void findView() {
		pingjia_edit = (EditText) findViewById(R.id.pingjia_edit);
	}

	@Override
	public void getBaseDate() {
		tid = getIntent().getStringExtra("tid");
		// getSerializableExtra returns null when the extra is absent, which leads to the fresh
		// object below.
		mEvaluateInsert=(CreatDesign.EvaluateInsert)getIntent().getSerializableExtra("EvaluateInsert");
		if(mEvaluateInsert==null){
			mEvaluateInsert=new CreatDesign.EvaluateInsert();
		}else{
			if(!TextUtils.isEmpty(mEvaluateInsert.feedback)){
			 pingjia_edit.setText(mEvaluateInsert.feedback);
			}
		}
		// Places the cursor after any pre-filled text so that typing continues at the end.
		Editable etext = pingjia_edit.getText();
	    Selection.setSelection(etext, etext.length()); 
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
}
