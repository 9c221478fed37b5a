/*
 * Posts a comment on a design and closes on success. dealHeaderClick checks that the text box is
 * not blank before connectNet sends the form. The HTTP callback then calls setNetData, which reads
 * the parsed reply held in mparser and shows its message. getBaseDate fills the ids the request
 * carries from the launching intent, and a successful post hands parentId back as the result code.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.GroupListResult1;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

public class XTCommentActivity extends BaseActivity
{
	private BaseActivity mActivity;
	private EditText comment_edit;
	/**
	 * Created once on the first send and reused after that; setNetData reads its field t, which
	 * the postData call fills.
	 */
	public CommunalParser<GroupListResult1> mparser;
	private int commentPlanPartId = 0;
	private String designId = "";
	private int parentId = 0;
	private String toUserId = "-1";

	@Override
	public void connectNet()
	{
		startProgressDialog();
		if (mparser == null)
		{
			mparser = new CommunalParser<GroupListResult1>(GroupListResult1.class);
		}

		RequestParams mRequestParams = new RequestParams();
		// A null or empty designId from the intent is sent as "-1".
		if (!TextUtils.isEmpty(designId))
		{
			mRequestParams.addBodyParameter("designId", designId);
		}
		else
		{
			mRequestParams.addBodyParameter("designId", "-1");
		}
		mRequestParams.addBodyParameter("toUserId", toUserId);
		mRequestParams.addBodyParameter("commentPlanPartId", commentPlanPartId+ "");
		mRequestParams.addBodyParameter("parentId", parentId+ "");
		mRequestParams.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		// The text is trimmed here, as in the blank check in dealHeaderClick, so only non-blank
		// content reaches the server.
		mRequestParams.addBodyParameter("comment_content", comment_edit.getText().toString().trim());

		HttpNetUtils.postData(mActivity, HttpAPI.SEND_ZHIZHAO, mRequestParams, mparser, new HttpCallback()
		{
			@Override
			public void onFailure(int statusCode)
			{
				// On failure only the progress dialog closes, and the activity stays open so the
				// user can send again.
				stopProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String result)
			{
				setNetData();
			}
		});

	}

	@Override
	public void dealHeaderClick(int position)
	{
		if (position == MyContants.TITLE_LEFT)
		{
			finish();
		}

		if (position == MyContants.TITLE_RIGHT)
		{
			if (comment_edit.getText().toString().trim().length() == 0)
			{
				toast("评论内容不能为空");
			}
			else
			{
			connectNet();
			}
		}
	}

	@Override
	public void findView()
	{
		comment_edit = (EditText) findViewById(R.id.comment_edit);
	}

	@Override
	public void getBaseDate()
	{
		toUserId = getIntent().getStringExtra("toUserId");
		designId = getIntent().getStringExtra("designId");
		parentId = getIntent().getIntExtra("parentId", 0);
		// Missing int extras fall back to 0, which is also the fields' initial value.
		commentPlanPartId = getIntent().getIntExtra("commentPlanPartId", 0);
	}

	@Override
	public void init()
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_comment, MyContants.TITLE_ALL_TEXT);
		setTitle("添加标注");
		setRightText("添加");
	}

	@Override
	public void setListener()
	{

	}

	@Override
	public void setNetData()
	{
		if (mparser.t != null)
		{
			if (mparser.t.code == 0)
			{
				toast("标注成功");
				// parentId goes back as the result code, not as an extra, so the caller reads it
				// from resultCode in onActivityResult.
				setResult(parentId);
				finish();
			}
			else
			{
				if (!TextUtils.isEmpty(mparser.t.statusStr))
				{
					toast(mparser.t.statusStr);
				}
			}
		}
		// The dialog closes on every path through setNetData, including a null reply or a non-zero
		// code.
		stopProgressDialog();
	}
}
