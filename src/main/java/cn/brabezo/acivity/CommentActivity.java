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
 * 评论设计：extras "toUserId"、"designId"(String)、"parentId"(int)，标题栏右侧"发送"提交
 */
public class CommentActivity extends BaseActivity {
	private BaseActivity mActivity;
	private EditText comment_edit;
	public CommunalParser<GroupListResult> mparser;
	private String designId = "";
	protected String parentId = "0";
	private String toUserId = "-1";
	/** 评论 here, 回复 in ResponceActivity: the title and the words of the hint and toasts. */
	protected String name = "评论";

	@Override
	public void connectNet() {
		startProgressDialog();
		if (mparser == null) {
			mparser = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		RequestParams params = new RequestParams();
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
		if (flag == MyContants.TITLE_RIGHT) {
			if (comment_edit.getText().toString().trim().length() == 0) {
				toast(name + "内容不能为空");
			} else {
				connectNet();
			}
		}
	}

	@Override
	public void findView() {
		comment_edit = (EditText) findViewById(R.id.comment_edit);
		comment_edit.setHint("输入" + name + "内容");
	}

	@Override
	public void getBaseDate() {
		toUserId = getIntent().getStringExtra("toUserId");
		designId = getIntent().getStringExtra("designId");
		parentId = getIntent().getIntExtra("parentId", 0) + "";
	}

	@Override
	public void init() {
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setNetData() {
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
		setView(R.layout.activity_comment, MyContants.TITLE_ALL_TEXT);
		setTitle(name);
		setRightText("发送");
	}
}
