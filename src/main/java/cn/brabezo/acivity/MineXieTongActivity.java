/*
 * Lets the user type a code and posts it to the collaboration endpoint. A code-0 reply opens
 * DesignXTActivity, passing the returned tid when there is one, and any other reply shows the
 * server's statusStr if present.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.XieTongResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

/**
 * 我的协同设计
 * 
 */
public class MineXieTongActivity extends BaseActivity {
	private Button yaoqing_sure;
	private BaseActivity mActivity;
	private EditText xietong_search;
	
	/**
	 * Created on the first request and reused after that; its t field holds the parsed reply that
	 * onSuccess reads.
	 */
	private CommunalParser<XieTongResult> mparser;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_mine_xietong, MyContants.TITLE_ONLE_LEFT);
		mActivity = this;
		setTitle("邀请码");
	}

	@Override
	public void findView() {
		yaoqing_sure = (Button) findViewById(R.id.yaoqing_sure);
		xietong_search = (EditText) findViewById(R.id.xietong_search);
	}

	@Override
	public void init() {}

	@Override
	public void dealHeaderClick(int type) {
		// Only the left header button is handled, and it closes the screen.
		if(type == MyContants.TITLE_LEFT){
			finish();
		}
	}

	@Override
	public void getBaseDate() {}

	@Override
	public void setListener() {
		yaoqing_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.yaoqing_sure:
			// The input is trimmed, so a code made only of spaces counts as empty and no request
			// is sent.
			if(TextUtils.isEmpty(xietong_search.getText().toString().trim())){
				toast("请输入邀请码");
			}else{
				connectNet();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void connectNet() {
		if(mparser == null){
			mparser = new CommunalParser<XieTongResult>(XieTongResult.class);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("codeHelp", xietong_search.getText().toString().trim());
		HttpNetUtils.postData(mActivity, HttpAPI.XIETONG, params, mparser, new HttpCallback() {
			
			@Override
			public void onSuccess(int code, String result) {
				if(mparser.t != null && mparser.t.code == 0){
					Bundle bundle = new Bundle();
					// A missing tid still opens the design screen, with an empty bundle.
					if(mparser.t.data != null && ! TextUtils.isEmpty(mparser.t.data.tid)){
						bundle.putString("tid", mparser.t.data.tid);
					}
					jumpActivity(mActivity, DesignXTActivity.class,bundle);
				}else{
					if(mparser.t != null && !TextUtils.isEmpty(mparser.t.statusStr)){
						toast(mparser.t.statusStr);
					}
				}
			}
			
			@Override
			public void onFailure(int code) {
				
			}
		});
	}

	@Override
	public void setNetData() {
		
	}

}
