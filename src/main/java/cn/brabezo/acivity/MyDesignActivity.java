/*
 * Shows a paged list of a user's designs, with a dropdown of design groups that filters it.
 * connectNet posts a request for 10 items from index for the current groupId, and connectNet1
 * fetches the group list. A shared MyHttpCallback sends each result by its type to setNetData,
 * which adds the page to mList, or to setNetData1. The paging fields index, success, failIndex,
 * isAgain and isRequest are read and changed by scrolling, pull-to-refresh, group selection and
 * both callback paths, so they must stay consistent with one another. getBaseDate attaches
 * adapters and the refresh listener to views that findView looks up.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.adapter.HomeAdapter;
import cn.brabezo.adapter.MySelectAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.DataList;
import cn.brabezo.model.NewestTeachResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyDesignActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Holds the parsed result of the latest page request; setNetData reads its t field once the
	 * callback succeeds.
	 */
	public CommunalParser<NewestTeachResult> mparser;
	/**
	 * Backs HomeAdapter and holds every loaded page in order, so a position in the list view is an
	 * index into it.
	 */
	public List<NewestTeachResult.NewestTeach> mList;
	/**
	 * Only the latest page; a size of exactly 10 is what lets scrolling ask for another page.
	 */
	public List<NewestTeachResult.NewestTeach> subList; // 翻页内容
	public int index = 0; // 当前请求的起始条目位置 0 10 20 ...
	private LinearLayout back_line, my_title_line;
	private BaseActivity mActivity;
	private TextView title;
	private String userId;
	private ListView my_collect_list, my_collect_select;
	private HomeAdapter mAdapter;
	private List<DataList.Group> groupList; // 分组列表
	private SwipeRefreshLayout swipe_refresh_widget;
	private LinearLayout collect_select;
	private RelativeLayout collect_edit_view;
	private MySelectAdapter mSelectAdapter;
	private ImageView title_imag;
	private CommunalParser1<DataList> mparser1;
	
	/**
	 * True from the start of a request until its callback, so the scroll listener cannot start a
	 * second page request meanwhile.
	 */
	private boolean isRequest;
	private boolean isAgain; // 下拉刷新后需先清空旧数据
	/**
	 * index is kept equal to 10 * success when paging, e.g. success 2 means index 20.
	 */
	int success; // 已成功加载的分页数
	public int failIndex; // 网络请求失败暂存index

	private int id; // 是否是别人页面 1是别人
	
	/**
	 * Sent with every page request; "-1" matches the "all designs" entry that setNetData1 puts
	 * first.
	 */
	public String groupId = "-1";

	@Override
	public void connectNet() {
		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		isRequest = true;
		RequestParams params = new RequestParams();
		// Type 0 routes the response to setNetData.
		MyHttpCallback callback = new MyHttpCallback(0);
		// Page size 10; the scroll listener's checks against 10 and its index = 10 * success rely
		// on this same number.
		params.addBodyParameter("nextCounts", 10 + "");
		params.addBodyParameter("currentCount", index + "");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("groupId", groupId);
		HttpNetUtils.postData(mActivity, HttpAPI.MY_DESIGN, params, mparser,
				 callback);
	}
	
	
	/** 请求类型1 ：请求分组数据 ***/
	public void connectNet1() {
		isRequest = true;
		// Created on first use and reused for later group requests.
		if (mparser1 == null) {
			mparser1 = new CommunalParser1<DataList>(DataList.class, mActivity);
		}
		MyHttpCallback callback = new MyHttpCallback(1);
		RequestParams params = new RequestParams();
		// Uses the user id from SharePreferenceUtils rather than the userId extra, so the group
		// list need not match the user whose designs are shown.
		params.addBodyParameter("userId", SharePreferenceUtils.
				getUserId(mActivity));
		HttpNetUtils.postData1(mActivity, HttpAPI.GROUP_LISTE,
				params, mparser1, callback);
	}
	
	

	@Override
	public void dealHeaderClick(int position) {

	}

	@Override
	public void findView() {
		back_line = (LinearLayout) findViewById(R.id.back_line);
		title_imag = (ImageView) findViewById(R.id.title_imag);
		title_imag.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		my_title_line = (LinearLayout) findViewById(R.id.my_title_line);
		my_collect_list = (ListView) findViewById(R.id.my_collect_list);
		collect_edit_view = (RelativeLayout) findViewById(R.id.collect_edit_view);
		collect_select = (LinearLayout) findViewById(R.id.collect_select);
		my_collect_select = (ListView) collect_select
				.findViewById(R.id.my_collect_select);
		swipe_refresh_widget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		// The extra may be absent, in which case a null userId is sent with each page request.
		userId = getIntent().getStringExtra("userId");
		id = getIntent().getIntExtra("id", 0);
		if (id == 1) {
			title.setText("他的设计");
			title_imag.setVisibility(View.GONE);
		} else {
			title.setText("全部设计");
		}
	}

	@Override
	public void getBaseDate() {
		swipe_refresh_widget.setOnRefreshListener(this);
		mparser = new CommunalParser<NewestTeachResult>(NewestTeachResult.class);
		mList = new ArrayList<NewestTeachResult.NewestTeach>();
		subList = new ArrayList<NewestTeachResult.NewestTeach>();
		groupList = new ArrayList<DataList.Group>();
		mAdapter = new HomeAdapter(mActivity, mList);
		my_collect_list.setAdapter(mAdapter);
		mSelectAdapter = new MySelectAdapter(mActivity, groupList);
		my_collect_select.setAdapter(mSelectAdapter);
		// The Boolean tag tracks the dropdown state: true means closed, and onClick flips it.
		title.setTag(true);
	}

	@Override
	public void init() {
		connectNet();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.back_line:
			finish();
			break;
		case R.id.my_title_line:
			// Opening the dropdown fetches the groups again each time, so the list reflects the
			// server at that moment.
			if ((Boolean) title.getTag()) {
				connectNet1();
				collect_select.setVisibility(View.VISIBLE);
				title.setTag(false);
				title_imag.setBackgroundResource(R.drawable.arrow_white_up);
			} else {
				collect_select.setVisibility(View.GONE);
				title.setTag(true);
				title_imag.setBackgroundResource(R.drawable.arrow_white_down);
			}	
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_my_collect, MyContants.UNUSE_LAYOUT);

	}

	@Override
	public void onRefresh() {
		// Keeps the current offset so a failed refresh can restore it: with index 20, the refresh
		// asks for index 0, and on failure index returns to 20 and success to 2.
		failIndex = index;
		index = 0;
		success = 0;
		// Tells the success callback to empty the old lists before the fresh first page is added.
		isAgain = true;
		connectNet();
	}

	@Override
	public void setListener() {
		back_line.setOnClickListener(this);
		my_title_line.setOnClickListener(this);
		my_collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long itemId) {
				// Clears the shared isShowCollect flag and redraws the rows before leaving the
				// screen.
				if (MyContants.isShowCollect) {
					mAdapter.notifyDataSetChanged();
					MyContants.isShowCollect = false;
				}
				Bundle bundle = new Bundle();
				// A null entry or a null tid still opens DesignActivity, with an empty tid.
				if (mList.get(position) != null
						&& mList.get(position).tid != null) {
					bundle.putString("tid", mList.get(position).tid);
				} else {
					bundle.putString("tid", "");
				}
				mActivity.jumpActivity(mActivity, DesignActivity.class, bundle);
			}
		});

		my_collect_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// At rest on the last row with no request running and a full last page: e.g.
					// index 10 and success 1 become failIndex 10, success 2 and index 20.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& !isRequest && subList.size() > 0
							&& subList.size() == 10) {
						failIndex = index;
						success++;
						index = 10 * success;
						connectNet();
					}
					// A last page shorter than 10, including an empty one, means the server has
					// nothing more.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& !isRequest && subList.size() != 10) {
						MyDesignActivity.this.toast("没有更多内容");
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
					if (MyContants.isShowCollect) {
						mAdapter.notifyDataSetChanged();
						MyContants.isShowCollect = false;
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
		my_collect_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long itemId) {
				collect_select.setVisibility(View.GONE);
				title.setTag(true);
				// A null group name leaves the previous title in place.
				if (groupList.get(position).gName != null) {
					title.setText(groupList.get(position).gName);
				}
				// Concatenating with an empty string turns the numeric gId into the string
				// parameter the request needs.
				groupId = groupList.get(position).gId + "";
				title_imag.setBackgroundResource(R.drawable.arrow_white_down);
				// The old group's rows are removed at once, and paging restarts from the first
				// page of the new group.
				setNullData();
				index = 0;
				success = 0;
				connectNet();
			}
		});
	}

	@Override
	public void setNetData() {
		// Emptied first, so after an error or an unparsed response it stays empty and scrolling
		// asks for no further pages.
		subList.clear();
		if (mparser.t != null) {
			NewestTeachResult data = mparser.t;
			if (data.code == 0 && data.data != null) {
				subList.addAll(data.data);
				// success 0 marks a first page, which replaces the list; later pages are appended.
				if (success == 0) {
					mList.clear();
				}
				mList.addAll(subList);
			} else {
				if (!TextUtils.isEmpty(data.statusStr)) {
					toast(data.statusStr);
				}
			}
		}
		// Runs whatever the result, so the spinner and the isRequest lock are always released.
		mAdapter.notifyDataSetChanged();
		mActivity.stopProgressDialog();
		swipe_refresh_widget.setRefreshing(false);
		isRequest = false;
	}

	public void setNetData1() {
		// Two fixed entries always come first: gId -1 for all designs, matching the initial groupId
		// value, and gId 0 for the default group.
		groupList.clear();
		DataList.Group each = new DataList.Group();
		each.gName = "全部设计";
		each.gId = -1;
		groupList.add(each);
		DataList.Group each2 = new DataList.Group();
		each2.gName = "默认";
		each2.gId = 0;
		groupList.add(each2);
		if (mparser1.t != null) {
			if (mparser1.t.datalist != null) {
				groupList.addAll(mparser1.t.datalist);
			} else {
				toast();
			}
		}
		mSelectAdapter.notifyDataSetChanged();
	}

	public void setNullData() {
		subList.clear();
		mList.clear();
	}

	/**
	 * type 0 handles a design page and type 1 the group list.
	 */
	class MyHttpCallback implements HttpCallback {

		int type;

		public MyHttpCallback(int type) {
			this.type = type;
		}

		@Override
		public void onFailure(int error) {
			// A failed later page or refresh (type 0) goes back to the page that last loaded, so a
			// retry asks for the same page.
			if (type == 0 && (index > 0 || isAgain)) {
				index = failIndex;
				// Derived from the restored offset, e.g. failIndex 20 gives success 2.
				success = index / 10;
				isAgain = false;
			}
			mActivity.stopProgressDialog();
			swipe_refresh_widget.setRefreshing(false);
			isRequest = false;
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(int statusCode, String msg) {
			if (type == 0) {
				// A successful refresh drops the old rows only now, so a failed refresh leaves
				// them on screen.
				if (isAgain) {
					setNullData();
					isAgain = false;
				}
				setNetData();
			}
			if (type == 1) {
				setNetData1();
			}
			mActivity.stopProgressDialog();
			swipe_refresh_widget.setRefreshing(false);
			isRequest = false;
		}
	}
}
