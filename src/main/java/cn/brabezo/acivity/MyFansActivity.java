/*
 * Loads fans page by page into one list shown by MyFansAdapter. Paging state is kept in index (the
 * start offset sent as startIndex), success (pages past the first) and failIndex (the offset
 * before the pending request). connectNet sends the request. MyHttpCallback hands a successful
 * reply to setNetData, which appends the page, or replaces the list when index is 0, and on
 * failure rolls the offsets back. isRequest is set while a request is pending and cleared by
 * either callback.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brabezo.adapter.MyFansAdapter;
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
 * Paged list of a user's fans. Pull-to-refresh reloads from the start, and scrolling to the bottom
 * fetches the next page of pageSize items.
 */
public class MyFansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	
	private BaseActivity mActivity;
	private ListView my_fans_list;
	
	private MyFansAdapter mAdapter;
	private List<AttentResult.Attent> allList,subList;
	
	private CommunalParser1<DataList> mparser1;
	private final  int pageSize = 10;
    /**
     * index is always a multiple of pageSize: 0, 10, 20, and so on.
     */
    public int index = 0 ,oldindex,failIndex;
    int success;
	private boolean isRequest,isAgain ;
	private SwipeRefreshLayout swipe_refresh_widget;
    private CommunalParser1<AttentResult> mparser;
    
    /**
     * 0 for the signed-in user's own fans, 1 for another user's; read from the intent in findView
     * and passed to the adapter.
     */
    private int id;
    private String  userId = "";
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_my_fans, MyContants.TITLE_ONLE_LEFT);
		
		
	}

	/**
	 * Needs findView to have run first, since it uses swipe_refresh_widget and id. allList is the
	 * list the adapter keeps showing, so later loads change it in place rather than replacing it.
	 */
	@Override
	public void getBaseDate() {
		swipe_refresh_widget.setOnRefreshListener(this);
		allList = new ArrayList<AttentResult.Attent>();
		subList = new ArrayList<AttentResult.Attent>();
		mparser = new CommunalParser1<AttentResult>(AttentResult.class,
				mActivity);
		mAdapter = new MyFansAdapter(mActivity, allList, id);
		my_fans_list.setAdapter(mAdapter);
	}

	/**
	 * Reads the "id" and "userId" extras; an id other than 0 or 1 leaves the title unset.
	 */
	@Override
	public void findView() {
		my_fans_list = (ListView) findViewById(R.id.my_fans_list);
		swipe_refresh_widget  = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		id = getIntent().getIntExtra("id", 0);
		userId = getIntent().getStringExtra("userId");
		
		if( id == 1 ){
			setTitle("他的粉丝");
		}
		if(id == 0){
			setTitle("我的粉丝");
		}
		
	}

	
	@Override
	public void setListener() {
		my_fans_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The userId extra is set only when the item has one, but the home page is opened
				// either way.
				Bundle date = new Bundle();
				if(allList.get(position) != null && allList.get(position).user_id != null)
				  date.putString("userId", allList.get(position).user_id);
				jumpActivity(mActivity, HisHomePageActivity.class,date);
			}
		});
		
		my_fans_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				 switch(scrollState){
			        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			        	
			        	 // 判断滚动到底部
		                  if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
		                	  // A last page holding exactly pageSize items means more may exist.
		                	  // isRequest blocks a second load while one is pending. E.g. going
		                	  // from index 10, success becomes 2 and index 20.
		                	  if(!isRequest && subList.size() > 0 && subList.size() == pageSize){
		                	      // A failed page leaves subList unchanged, and failure resets
		                	      // index to failIndex and success to match, so reaching the
		                	      // bottom again asks for the same page.
		                	      failIndex = index;
		                		  success++;
		                		  index = success*pageSize;
		                		  connectNet();
		                		 
		                	  }
		                  }
		            break ;
			        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			            break ;
			        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			            break ;
			        }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * type 0 is the fans request, whose success fills the list; type 1 only clears the loading
	 * state.
	 */
	class MyHttpCallback implements HttpCallback{
		
		int type;
		public MyHttpCallback(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(int statusCode, String result) {
			if(type == 0){
			   setNetData();
			}
			mActivity.stopProgressDialog();
			swipe_refresh_widget.setRefreshing(false);
			isRequest = false;
		}

		@Override
		public void onFailure(int statusCode) {
			//把索引回复 (a failed page or refresh goes back to the page before it)
		    if(type == 0){
		       // E.g. a load of offset 20 that started from 10 fails: index goes back to 10 and
		       // success to 1.
		       index = failIndex;
		       success = index / pageSize;
		    }
			mActivity.stopProgressDialog();
			swipe_refresh_widget.setRefreshing(false);
			isRequest = false;
			mAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * subList keeps only the page just received, which the scroll test uses to decide whether
	 * another page may follow; a null reply leaves it empty, which stops paging until a refresh.
	 */
	@Override
	public void setNetData() {
		subList.clear();
		if(mparser.t != null && mparser.t.datalist != null){
		   subList.addAll(mparser.t.datalist);
		   if(index == 0){
		      allList.clear();
		   }
		   allList.addAll(subList);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void init() {
		connectNet();
	}

	/**
	 * Posts the signed-in user's id to the group list endpoint with its own parser, created on
	 * first use; its type 1 callback does not touch the fans list.
	 */
	public void connectNet1(){
		mActivity.startProgressDialog();
		isRequest = true;
       	if(mparser1 == null){
   		   mparser1 = new CommunalParser1<DataList>(DataList.class,mActivity);
       	}
   		MyHttpCallback callback = new MyHttpCallback(1);
   		RequestParams params = new RequestParams();
   		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
   		HttpNetUtils.postData1(mActivity, HttpAPI.GROUP_LIST, params, mparser1, callback);
	}
	
	@Override
	public void connectNet() {
		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		 isRequest = true;
    	// A fresh parser for each request, so setNetData never reads a reply from an earlier
    	// request.
    	mparser = new CommunalParser1<AttentResult>(AttentResult.class,mActivity);
		MyHttpCallback callback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		// With no userId, no request is sent; the load ends as a failed one does.
		if(userId == null){
			toast();
			callback.onFailure(0);
		}else{
		  params.addBodyParameter("userId",userId);
		  params.addBodyParameter("startIndex", index+"");
		  params.addBodyParameter("limitCount", pageSize + "");
		  HttpNetUtils.postData1(mActivity, HttpAPI.FANS, params, mparser, callback);
		}
	}

	@Override
	public void dealHeaderClick(int id) {
		if (id == MyContants.TITLE_LEFT) {
			finish();
		} 
	}

	/**
	 * Restarts from offset 0 but keeps the old index in failIndex, so a failed refresh returns to
	 * where paging was; a successful one clears allList in setNetData.
	 */
	@Override
	public void onRefresh() {
		failIndex = index;
		success = 0;
		index = 0;
		isAgain = true;
		connectNet();
	}
}
