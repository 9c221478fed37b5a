/*
 * Shows the paged list of likes for one design. Rows are fetched ten at a time, with
 * swipe-to-refresh and a load-more when the list comes to rest scrolled to its end. getBaseDate
 * reads designId from the intent and builds the parser and an adapter over allList. connectNet
 * posts designId, startIndex and a limit of 10, and a MyHttpCallback of type 0 hands the parsed
 * page to setNetData. The fields index, success and failIndex carry the paging offset between
 * requests, isRequest blocks a new page while one is in flight, and tapping a row opens
 * HisHomePageActivity with that row's userId.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brabezo.adapter.DesignZanAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.DataList;
import cn.brabezo.model.DesignZanResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DesignZanActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private BaseActivity mActivity;
	private ListView design_com_list;

	private DesignZanAdapter mAdapter;
	/**
	 * Every row loaded so far; the adapter and the item click both read from it, so list positions
	 * match entries.
	 */
	private List<DesignZanResult.DesignZan> allList;
	/**
	 * Holds only the most recent page; its size tells the scroll listener whether another full
	 * page may follow.
	 */
	private List<DesignZanResult.DesignZan> subList;
	private CommunalParser1<DesignZanResult> mparser;
	private CommunalParser1<DataList> mparser1;
	private String designId;

	private SwipeRefreshLayout swipe_refresh_widget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_de_comment, MyContants.TITLE_ONLE_LEFT);
		setTitle("全部赞");
	}

	@Override
	public void findView() {
		design_com_list = (ListView) findViewById(R.id.design_com_list);
		swipe_refresh_widget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
	}

	@Override
	public void setListener() {
		design_com_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				DesignZanResult.DesignZan designZan = allList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("userId", designZan.userId);
				Intent intent = new Intent(mActivity, HisHomePageActivity.class);
				intent.putExtras(bundle);
				DesignZanActivity.this.startActivity(intent);
			}
		});
		design_com_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					//当不滚动时  
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						//判断是否滚动到底部  
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							// Only a full page of exactly 10 suggests more rows exist. Example:
							// after the first page success is 0 and index is 0; at the bottom
							// failIndex becomes 0, success 1 and index 10, so the next request
							// asks for rows starting at 10.
							if (!isRequest && subList.size() > 0
									&& subList.size() == 10) {
								failIndex = index;
								index = ++success * 10;
								connectNet();
							}
						}
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void getBaseDate() {
		swipe_refresh_widget.setOnRefreshListener(this);
		designId = getIntent().getStringExtra("designId");
		allList = new ArrayList<DesignZanResult.DesignZan>();
		subList = new ArrayList<DesignZanResult.DesignZan>();

		mparser = new CommunalParser1<DesignZanResult>(DesignZanResult.class,
				mActivity);
		mAdapter = new DesignZanAdapter(mActivity, allList);
		design_com_list.setAdapter(mAdapter);
	}

	@Override
	public void init() {
		connectNet();
	}

	@Override
	public void connectNet() {
		// Shows both the refresh spinner and the progress dialog; MyHttpCallback clears them and
		// isRequest on success or failure.
		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		isRequest = true;
		HttpCallback callback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		// With no designId no request is sent and only the toast is shown.
		if (designId == null) {
			toast();
		} else {
			params.addBodyParameter("designId", designId);
			params.addBodyParameter("startIndex", index + "");
			params.addBodyParameter("limitCount", "10");
			HttpNetUtils.postData1(mActivity, HttpAPI.DETAIL_ZAN_LIST, params,
					mparser, callback);

		}
	}

	/**
	 * Posts the stored user id to the group list endpoint; its callback has type 1, so it only
	 * clears the dialog, spinner and flag and never touches the like list.
	 */
	public void connectNet1() {
		mActivity.startProgressDialog();
		isRequest = true;
		if (mparser1 == null) {
			mparser1 = new CommunalParser1<DataList>(DataList.class, mActivity);
		}
		HttpCallback callback = new MyHttpCallback(1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",
				SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData1(mActivity, HttpAPI.GROUP_LIST, params, mparser1,
				callback);
	}

	@Override
	public void dealHeaderClick(int which) {
		if (which == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	@Override
	public void setNetData() {
		// subList is cleared first so an empty or failed parse leaves it empty and the scroll
		// listener will not page further.
		subList.clear();
		if (mparser.t != null && mparser.t.datalist != null) {
			subList.addAll(mparser.t.datalist);
			// Offset 0 means a first load or a pull-to-refresh, so the old rows are replaced
			// instead of appended.
			if (index == 0) {
				allList.clear();
			}
			allList.addAll(subList);
		} else {
			toast();
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Type 0 marks like-list requests, the only ones whose result reaches setNetData and whose
	 * failure rolls the offset back.
	 */
	class MyHttpCallback implements HttpCallback {
		int type;

		public MyHttpCallback(int type) {
			this.type = type;
		}

		@Override
		public void onFailure(int status) {
			// A failed page or refresh goes back to the offset before it, and the page counter
			// with it, so a retry asks for the same page again.
			if (type == 0) {
				index = failIndex;
				success = index / 10;
			}
			mActivity.stopProgressDialog();
			swipe_refresh_widget.setRefreshing(false);
			isRequest = false;
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(int status, String response) {
			if (type == 0) {
				setNetData();
			}
			mActivity.stopProgressDialog();
			swipe_refresh_widget.setRefreshing(false);
			isRequest = false;
		}
	}

	/**
	 * Paging state: index is the startIndex sent, success counts pages advanced so that index
	 * equals success * 10, and failIndex is the offset restored if the request fails.
	 */
	public int failIndex;
	public int index;
	private boolean isRequest;
	int success;

	@Override
	public void onRefresh() {
		// Keeps the current offset so a failed refresh can restore it, then restarts from row 0,
		// which makes setNetData clear allList.
		failIndex = index;
		index = success = 0;
		connectNet();
	}
}
