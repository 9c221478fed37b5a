/*
 * Submits user feedback through the add-comment endpoint. A tap on the right header runs
 * connectNet after a non-empty check. The request posts the trimmed text with ids taken from the
 * intent, and setNetData reads the parsed reply to either finish the screen or show the server
 * message. The name field supplies the word used in the hint and in the toasts.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

/**
 * 意见反馈页面
 */
public class MyWayActivity extends BaseActivity {
	private BaseActivity mActivity;
	private EditText comment_edit;
	public CommunalParser<GroupListResult> mparser;
	private String designId = "";
	protected String parentId = "0";
	/**
	 * getBaseDate overwrites this with the "toUserId" extra, which is null when the intent has
	 * none.
	 */
	private String toUserId = "-1";
	/** 反馈 here, 评论 and 回复 in CommentActivity and ResponceActivity: the words of the hint and toasts. */
	protected String name = "反馈";
	@Override
	public void connectNet() {
		// The progress dialog opened here is closed in setNetData after a reply, or in onFailure.
		startProgressDialog();
		// The parser is created on the first submit and reused afterwards; its t field holds the
		// latest parsed reply.
		if (mparser == null) {
			mparser = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		RequestParams params = new RequestParams();
		// A missing or empty designId is sent as "-1". getStringExtra returns null when the extra
		// is absent, which also lands here.
		if (!TextUtils.isEmpty(designId)) {
			params.addBodyParameter("designId", designId);
		} else {			
			params.addBodyParameter("designId", "-1");
		}
		params.addBodyParameter("toUserId", toUserId);
		params.addBodyParameter("parentId", parentId);
		params.addBodyParameter("userid", SharePreferenceUtils.getUserId(mActivity));
		params.addBodyParameter("commentContent", comment_edit.getText().toString().trim());
		HttpNetUtils.postData(mActivity, HttpAPI.ADD_COMMENT, params, mparser, new HttpCallback() {
			@Override
			public void onSuccess(int code, String resultStr) {
				// A success callback is handed to setNetData, which checks the parsed code.
				setNetData();
			}
			@Override
			public void onFailure(int code) {
				stopProgressDialog();
			}
		});
	}

	@Override
	public void dealHeaderClick(int flag) {
		if (flag == MyContants.TITLE_LEFT) {
			finish();
		}
		if(flag==MyContants.TITLE_RIGHT){
			// The text is trimmed first, so input made only of spaces is rejected like empty
			// input.
			if(comment_edit.getText().toString().trim().length()==0){
				toast(name + "内容不能为空");
			}else{
				connectNet();
			}

		}

	}

	@Override
	public void findView() {
		comment_edit=(EditText)findViewById(R.id.comment_edit);
		// With name = "反馈" the hint reads "输入反馈内容".
		comment_edit.setHint("输入" + name + "内容");
	}

	@Override
	public void getBaseDate() {
		toUserId = getIntent().getStringExtra("toUserId");
		designId = getIntent().getStringExtra("designId");
		// A missing int extra falls back to 0, so parentId becomes "0".
		parentId = getIntent().getIntExtra("parentId",0) + "";
	}

	@Override
	public void init() {
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void setNetData() {
		// A null result gets the generic toast. Code 0 shows success and closes the screen. Any
		// other code shows statusStr only when it is non-empty. In every case the progress dialog
		// is closed afterwards.
		if (mparser.t != null) {
			if (mparser.t.code == 0) {
				toast(name + "成功");
				finish();
			} else {
				if (!TextUtils.isEmpty(mparser.t.statusStr)) {
				toast(mparser.t.statusStr);
			}
			}
		} else {
			toast();
		}
		stopProgressDialog();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// TITLE_ALL_TEXT together with the "提交" right text gives the submit button that
		// dealHeaderClick handles as TITLE_RIGHT.
		setView(R.layout.activity_comment, MyContants.TITLE_ALL_TEXT);
		setTitle("意见反馈");
		setRightText("提交");
	}
	
	
}
