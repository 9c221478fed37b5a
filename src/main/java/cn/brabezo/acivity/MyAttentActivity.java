/*
 * Shows a paged list of followed users for the user id taken from the intent, ten rows per
 * request, filtered by a group picked from a dropdown. connectNet posts startIndex=index, and
 * MyHttpCallback(0) hands the reply to setNetData, which appends it to allList behind the adapter.
 * connectNet1 loads the group list, and MyHttpCallback(1) passes it to setNetData1. The scroll
 * listener, onRefresh, the group picker and the callback all share index, success, failIndex,
 * isAgain and isRequest: isRequest blocks a second page load while a request runs, and failIndex
 * lets a failed load roll index back.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brabezo.adapter.MyAttentAdapter;
import cn.brabezo.adapter.MySelectAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.AttentResult;
import cn.brabezo.model.DataList;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class MyAttentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	// data
	private ListView my_attent_list;
	private SwipeRefreshLayout swipe_refresh_widget;
	private MyAttentAdapter mAdapter;
	/**
	 * A value of 1 shows another user's list: findView then sets a fixed title, hides the arrow
	 * and disables the group row, and the value is also passed to MyAttentAdapter.
	 */
	private int id;
	/**
	 * Every row loaded so far, shown by mAdapter; each page reply is appended, and a refresh or a
	 * group change clears it.
	 */
	private List<AttentResult.Attent> allList;
	/**
	 * Only the rows of the latest reply; a size of exactly 10 is what lets the scroll listener ask
	 * for the next page.
	 */
	private List<AttentResult.Attent> subList;
	private CommunalParser1<AttentResult> mparser;
	/**
	 * Start offset sent as startIndex; after a scroll-triggered load it equals success * 10.
	 */
	public int index;
	/**
	 * True from the start of a request until its callback runs; the scroll listener starts no page
	 * load while it is set.
	 */
	private boolean isRequest;
	/**
	 * Offset from before the current page request or refresh. onFailure puts it back.
	 */
	public int failIndex;
	/**
	 * Set by onRefresh so that the next successful page reply clears the lists first, and read by
	 * onFailure to roll a failed refresh back.
	 */
	private boolean isAgain;
	private CommunalParser1<DataList> mparser1;
	/**
	 * Dropdown entries; setNetData1 rebuilds the list with two fixed groups first.
	 */
	private List<DataList.Group> mList;
	private BaseActivity mActivity;
	/**
	 * Sent as groupId; "-1" matches the gId of the first fixed dropdown entry, so the first load
	 * uses that group.
	 */
	public String groupId = "-1";
	// view
	private LinearLayout back_line;
	private LinearLayout my_title_line;
	private ImageView title_imag;
	private TextView title;
	private LinearLayout collect_select;
	private ListView my_collect_select;
	private MySelectAdapter mSelectAdapter;
	/**
	 * Count of pages loaded past the first; the next page starts at success * 10.
	 */
	int success;
	/**
	 * Replaced in findView by the intent's userId extra, which is null when the extra is absent;
	 * connectNet checks for that case.
	 */
	private String userId="";

	@Override
	public void connectNet() {
		// The spinner and dialog are switched on before the branch, and both paths end in a
		// callback that switches them off.
		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		isRequest = true;
		MyHttpCallback mHttpCallback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		// The intent carried no userId, so no request is sent; the load ends as a failed one does.
		if(userId==null){
			toast();
			mHttpCallback.onFailure(0);
		}else{
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("groupId",groupId);
			params.addBodyParameter("startIndex", index + "");
			params.addBodyParameter("limitCount", 10 + "");
			// Example: the third page of group 5 sends startIndex=20 and limitCount=10; setNetData
			// later reads the reply from mparser.t.
			HttpNetUtils.postData1(mActivity, HttpAPI.ATTENT, params, mparser,
					mHttpCallback);
		}

	}

	@Override
	public void dealHeaderClick(int headerType) {

		if (headerType == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	@Override
	public void findView() {
		back_line = (LinearLayout) findViewById(R.id.back_line);
		title_imag = (ImageView) findViewById(R.id.title_imag);
		title = (TextView) findViewById(R.id.title);
		my_title_line = (LinearLayout) findViewById(R.id.my_title_line);
		my_attent_list =  (ListView) findViewById(R.id.my_attent_list);
		collect_select = (LinearLayout) findViewById(R.id.collect_select);
		my_collect_select = (ListView) collect_select.findViewById(R.id.my_collect_select);
		swipe_refresh_widget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		// id defaults to 0 when the extra is absent, which leaves the group dropdown usable.
		id = getIntent().getIntExtra("id", 0);
		userId=getIntent().getStringExtra("userId");
		if(id==1){
			title.setText("他的关注");
			title_imag.setVisibility(View.GONE);
			my_title_line.setEnabled(false);
		}
	}

	@Override
	public void getBaseDate() {
		swipe_refresh_widget.setOnRefreshListener(this);
		mList = new ArrayList<DataList.Group>();
		allList = new ArrayList<AttentResult.Attent>();
		subList = new ArrayList<AttentResult.Attent>();
		mparser = new CommunalParser1<AttentResult>(AttentResult.class,mActivity);
		mAdapter = new MyAttentAdapter(mActivity, allList,id);
		my_attent_list.setAdapter(mAdapter);
		mSelectAdapter = new MySelectAdapter(mActivity,mList);
		my_collect_select.setAdapter(mSelectAdapter);
		// The tag records whether the dropdown is closed; it has to hold a Boolean before onClick
		// casts it, or the unboxing would throw.
		title.setTag(true);

	}

	@Override
	public void init() {
		connectNet();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_line:
			finish();
			break;
		case R.id.my_title_line:
			// 切换分组下拉框和箭头图标
			if((Boolean) title.getTag()){
				// 刷新分组列表
				connectNet1();
				collect_select.setVisibility(View.VISIBLE);
				title.setTag(false);
				title_imag.setBackgroundResource(R.drawable.arrow_white_down);
			}else{
				collect_select.setVisibility(View.GONE);
				title.setTag(true);
				title_imag.setBackgroundResource(R.drawable.arrow_white_up);
			}
		
			break;
		
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_my_attent, MyContants.UNUSE_LAYOUT);
	}

	@Override
	public void onRefresh() {
		// Example: with index 20, failIndex becomes 20 and index 0; if the refresh fails,
		// onFailure sets index back to 20 and success to 2.
		failIndex = index;
		// A failed refresh puts failIndex back in onFailure, as a failed page does.
		index = 0;
		success = 0;
		isAgain = true;
		connectNet();
	}

	@Override
	public void setListener() {
		//列表项点击
		my_attent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				if(allList.get(position) != null && allList.get(position).user_id!=null
						){
					bundle.putString("userId",allList.get(position).user_id);
				}
				jumpActivity(mActivity, HisHomePageActivity.class, bundle);
				

			}
		});
		//滚动条滑动
		my_attent_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				switch (scrollState) {
			
				case SCROLL_STATE_IDLE:
					// Acts only when scrolling stops with the last row on screen.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

						// A full page of 10 means more rows may follow, while a shorter or empty
						// page stops paging. Example: after the first page, success goes from 0 to
						// 1 and index from 0 to 10, and failIndex keeps 0 for onFailure.
						if (!isRequest && subList.size() > 0
								&& subList.size() == 10) {
							failIndex = index;
							success++;
							index = success * 10;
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
		back_line.setOnClickListener(this);
		my_title_line.setOnClickListener(this);
		//选择切换关注列表
		my_collect_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a group closes the dropdown, resets paging to the first page and
				// reloads; isAgain is not set, so the lists are cleared here rather than on
				// success.
				collect_select.setVisibility(View.GONE);
				title.setTag(true);
				if(mList.get(position).gName!=null){
					title.setText(mList.get(position).gName);
				}
				
				groupId = mList.get(position).gId +"";
				title_imag.setBackgroundResource(R.drawable.arrow_white_down);
				
				setNullData();
				index=0;
				success=0;
				connectNet();
			}
		});
	
	}
	/*
	*设置网络数据
	*/
	@Override
	public void setNetData() {
		// subList is replaced by this reply alone, so its size tells the scroll listener whether
		// the page was full; a null reply or list leaves it empty and stops further paging.
		subList.clear();
		if(mparser.t!=null && mparser.t.datalist != null )
		{
			
	
				subList.addAll(mparser.t.datalist);
				
				// Appended, not replaced: allList is the adapter's data, so earlier pages stay on
				// screen.
				allList.addAll(subList);
		}
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 请求关注分组
	 */
	public void connectNet1() {
		// Sends the user id stored in preferences, not the intent's userId, and sets isRequest so
		// that no page load starts while the groups are loading.
		mActivity.startProgressDialog();
		isRequest = true;
		// The parser is built once and reused for later group requests.
		if (mparser1 == null) {
			mparser1 = new CommunalParser1<DataList>(
					DataList.class, mActivity);
		}
			MyHttpCallback mHttpCallback = new MyHttpCallback(1);
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId",
					SharePreferenceUtils.getUserId(mActivity));
			HttpNetUtils.postData1(mActivity, HttpAPI.GROUP_ATTENT,
					params, mparser1, mHttpCallback);
		
	}
	/*
	 *  请求回调
	 */
	class MyHttpCallback implements HttpCallback {
		/**
		 * 0 marks a follow-list page request and 1 a group-list request; onSuccess and onFailure
		 * branch on it.
		 */
		int type;

		public MyHttpCallback(int pType) {
			type = pType;
		}

		@Override
		public void onFailure(int statusCode) {

			// Puts index and success back to the page from before the failed page request or
			// refresh, so a retry asks for the same page. A failed group request leaves them.
			if (type == 0 && (index > 0 || isAgain)) {
				index = failIndex;
				success = index / 10;
				isAgain = false;
			}
			mActivity.stopProgressDialog();
			swipe_refresh_widget.setRefreshing(false);
			isRequest = false;
			mAdapter.notifyDataSetChanged();

		}

		@Override
		public void onSuccess(int statusCode, String results) {

			if (type == 0) {
				// A refresh clears the old rows only once its reply has arrived, so a failed
				// refresh keeps them on screen.
				if (isAgain) {
					setNullData();
					isAgain = false;
				}
				setNetData();
			}
			if (type == 1) {
				setNetData1();
			}
			stopProgressDialog();
			swipe_refresh_widget.setRefreshing(false);
			// Cleared last, after the data is in place, so the scroll listener cannot start the
			// next page any earlier.
			isRequest = false;

		}

	}
	
	 /*
	 * 设置下拉列表数据
	 */
	public void setNetData1() {
		mList.clear();
		// Two fixed groups with gId -1 and 0 lead the list, followed by whatever groups the reply
		// holds; the list is rebuilt on each reply.
		DataList.Group mGroup1 = new DataList.Group();
		mGroup1.gName = "全部关注";
		mGroup1.gId = -1;
		mList.add(mGroup1);
		DataList.Group mGroup2 = new DataList.Group();
		mGroup2.gName = "默认关注";
		mGroup2.gId = 0;
		mList.add(mGroup2);
		if(mparser1.t!=null && mparser1.t.datalist != null )
		{
			mList.addAll(mparser1.t.datalist);
		
		}
		mSelectAdapter.notifyDataSetChanged(); 	
	}
	
	public void setNullData() {
		// Empties both lists so that the next reply starts the list from its first page.
		allList.clear();
		subList.clear();
		
	}
	
}
