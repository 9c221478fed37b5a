/*
 * Shows the logged-in user's entries from HttpAPI.CAOGAO in a list loaded ten at a time, with
 * pull-to-refresh and a next-page load when the list is scrolled to its end. connectNet posts
 * currentCount=index and nextCounts=10, and its callback passes the reply to setNetData, which
 * appends it to mList behind the adapter and ends the loading state. The scroll listener,
 * onRefresh and the callback share index, success, failIndex, isAgain and isRequest: isRequest
 * blocks overlapping page loads, and failIndex rolls back a failed one.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brabezo.adapter.MyCaoGaoAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.NewestTeachResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyCaoGaoActivity
 * @Description: 草稿列表
*/

public class MyCaoGaoActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	// data
	private ListView my_design_list;
	private MyCaoGaoAdapter mAdapter;
	/**
	 * Rows shown by mAdapter; each page is appended, and the list is cleared when success is 0 or
	 * on a refresh.
	 */
	public List<NewestTeachResult.NewestTeach> mList;
	/**
	 * Only the latest page; a size of exactly 10 lets the scroll listener request another.
	 */
	public List<NewestTeachResult.NewestTeach> subList;
	public CommunalParser<NewestTeachResult> mparser;
	/**
	 * Offset sent as currentCount; after a scroll load it equals success * 10.
	 */
	public int index ;
	private boolean isRequest;
	private SwipeRefreshLayout swipe_refresh_widget;
	private BaseActivity mActivity;
	public int failIndex;
	/**
	 * Set by onRefresh; the next successful reply clears both lists before adding its rows.
	 */
	private boolean isAgain;
	int success;
	@Override
	public void connectNet() {
		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
	    isRequest = true;	   
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentCount",index+"");
		params.addBodyParameter("nextCounts",10+"");
		// The user id comes from preferences, so the list belongs to the stored user.
		params.addBodyParameter("userId",SharePreferenceUtils.getUserId(mActivity));
		// onSuccess does not stop the dialog itself. setNetData does that, along with the spinner
		// and isRequest, whether or not mparser.t is non-null.
		HttpNetUtils.postData(mActivity, HttpAPI.CAOGAO, params, mparser,new HttpCallback() {
			
			@Override
			public void onSuccess(int statusCode, String results) {
				if (isAgain) {
					setNullData();
					isAgain = false;
				}
				setNetData();
				
			}
			
			@Override
			public void onFailure(int statusCode) {
				// Example: a failed second page (index 10, failIndex 0) rolls back to index 0 and
				// success 0, while a failed first load with no refresh leaves index at 0.
				if(index>0||isAgain){
					index = failIndex;				
				}
				// A retry asks for the same page again; a failed refresh keeps the shown rows and
				// their offset.
				success = index/10;
				isAgain = false;
				mActivity.stopProgressDialog();
				swipe_refresh_widget.setRefreshing(false);
			    isRequest = false;
	            
			}
		});
	}

	@Override
	public void dealHeaderClick(int headerType) {
		if(headerType==MyContants.TITLE_LEFT){
			finish();
		}
	}

	@Override
	public void findView() {
		my_design_list = (ListView) findViewById(R.id.my_caogao_list);
		 swipe_refresh_widget = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget);
	}

	@Override
	public void getBaseDate() {
		swipe_refresh_widget.setOnRefreshListener(this);
		mparser = new CommunalParser<NewestTeachResult>(NewestTeachResult.class);
		mList = new ArrayList<NewestTeachResult.NewestTeach>();
		subList = new ArrayList<NewestTeachResult.NewestTeach>();
		mAdapter = new MyCaoGaoAdapter(mActivity,mList);
		my_design_list.setAdapter(mAdapter);


	}

	@Override
	public void init() {
		connectNet();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_my_caogao, MyContants.TITLE_ONLE_LEFT);
		setTitle("草稿箱");
	}
	@Override

	//更新
	public void onRefresh() {
		failIndex = index;
		index = 0;
		success = 0;
		isAgain = true;
		connectNet();
	}

	@Override
	public void setListener() {

		my_design_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// A row with no tid still opens DesignActivity, with an empty tid.
				if(mList.get(position) != null && mList.get(position).tid!=null
						){
					bundle.putString("tid", mList.get(position).tid);
				}else{
					bundle.putString("tid","");
				}
				jumpActivity(mActivity, DesignActivity.class, bundle);
				

			}
		});
		my_design_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE: 
					if(view.getLastVisiblePosition() == (view.getCount() -1)){

						// Example: a full first page makes success 1 and index 10, and failIndex
						// keeps 0 for onFailure.
						if(!isRequest&&subList.size()>0&&subList.size()==10){
							 failIndex = index;
							 success++;
							 index = success*10;
							 connectNet();
						}
					}
					break;
				case SCROLL_STATE_FLING:
					// MyContants.isShowCollect is a shared flag; when it is set, the first fling
					// redraws the rows and clears it, so later flings skip the redraw.
					if (MyContants.isShowCollect) {
						mAdapter.notifyDataSetChanged();
						MyContants.isShowCollect = false;
					}
			
					break;

				default:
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
	public void setNetData() {
		subList.clear();
		if(mparser.t!=null){
			NewestTeachResult mdomain = mparser.t;
			// Code 0 marks a good reply; any other code shows statusStr when it is not empty and
			// adds no rows, which also leaves subList empty and ends paging.
			if(mdomain.code==0){		
				if(mdomain.data != null )
				{
					subList.addAll(mdomain.data);
					// success is 0 on the first load and after a refresh, so the first page
					// replaces the list rather than adding to it.
					if (success == 0) {
						mList.clear();
					}
					mList.addAll(subList);
				}
			}else{
				if(!TextUtils.isEmpty(mdomain.statusStr)){
					mActivity.toast(mdomain.statusStr);
				}
			}
		}
		mAdapter.notifyDataSetChanged(); 	
		mActivity.stopProgressDialog();
		swipe_refresh_widget.setRefreshing(false);
		isRequest = false;
	}
	public void setNullData() {
		// Called on a successful refresh before setNetData adds the new first page.
		subList.clear();
		mList.clear();
		
	}

}
