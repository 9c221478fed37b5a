/*
 * Shows the stored user's comments as a paged list, loading 10 per request, with pull-to-refresh
 * and loading of the next page when scrolling stops at the end. index is the start offset sent,
 * success counts pages after the first, and failIndex keeps the offset from before the current
 * request so a failure can roll back. isRequest blocks a second page load while one is in flight,
 * and isAgain marks a refresh whose old rows are dropped only once its response arrives. In
 * onCreateView, findView must run before getBaseData, and getBaseData before connectNet, because
 * each uses what the previous one creates.
 */
package cn.brabezo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brabezo.adapter.InfoCommentAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.model.InfoCommentResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class InfoCommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	View view;
	private BaseActivity mActivity;
	private ListView home_attent_list;
	public List<InfoCommentResult.InfoComment> subList;
	public List<InfoCommentResult.InfoComment> mList;
	/**
	 * Pages loaded after the first; index is always success * 10 after a scroll load.
	 */
	int success;
	private InfoCommentAdapter mAdapter;
	public int index,failIndex;
	private boolean isRequest;
	/**
	 * Set by onRefresh; because clearing waits for success, a failed refresh keeps the old rows on
	 * screen.
	 */
	private boolean isAgain;
	public CommunalParser1<InfoCommentResult> mparser;
	private SwipeRefreshLayout swipe_refresh_widget;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_attent, null);
		mActivity = (BaseActivity) getActivity();
		index=0;
		findView();
		getBaseData();
		connectNet();
		setListener();
		return view;
	}
	
	public void connectNet(){
		// Both spinners show and isRequest is set until either callback clears them.
		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		isRequest=true;
		RequestParams params = new RequestParams();
		// The offset is sent as text, e.g. the third page sends "20".
		params.addBodyParameter("startIndex", index+"");
		params.addBodyParameter("limitCount", "10");
		params.addBodyParameter("userId",SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData1(mActivity, HttpAPI.INFO_COMMENT, params, mparser, new HttpCallback() {

			@Override
			public void onSuccess(int statusCode, String response) {
				if(isAgain){
					setNullData();
					isAgain=false;
				}
				setNetData();
			}

			@Override
			public void onFailure(int statusCode) {
				// A failed later page or refresh rolls index and success back so the next scroll
				// asks for the same start; index 0 stays 0.
				if(index>0||isAgain){
					index=failIndex;
					// Example: a failed load of offset 30 restores index 20 and success 2, so the
					// next scroll computes 30 again.
					success=index/10;
					isAgain=false;
				}
				mActivity.stopProgressDialog();
				swipe_refresh_widget.setRefreshing(false);
				isRequest=false;
			}

		});
	}

	public void findView() {
		home_attent_list = (ListView) view.findViewById(R.id.home_attent_list);
		swipe_refresh_widget=(SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
	}
	
	public void getBaseData(){
		swipe_refresh_widget.setOnRefreshListener(this);
		mparser=new CommunalParser1<InfoCommentResult>(InfoCommentResult.class, mActivity);
		mList=new ArrayList<InfoCommentResult.InfoComment>();
		subList=new ArrayList<InfoCommentResult.InfoComment>();
		mAdapter=new InfoCommentAdapter(getActivity(), mList);
		home_attent_list.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
		// Remembers the current offset so a failed refresh can restore it instead of leaving
		// paging at 0.
		failIndex=index;
		index=0;
		success=0;
		isAgain=true;
		connectNet();
	}

	public void setListener() {
		home_attent_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Paging triggers only when scrolling stops with the last row visible.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if(!isRequest){
							if(subList.size() > 0){
								// A full page of 10 means more may exist; a shorter last page,
								// e.g. 7 rows, stops paging until a refresh.
								if(subList.size() == 10){
									failIndex=index;
									success ++;
									// Example: success goes 1 to 2, so index becomes 20.
									index = success * 10;
									connectNet();
								}
							}
						}
					}
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			}
		});
	}

	public void setNetData() {
		// subList holds only the latest page, and the scroll listener decides on more paging from
		// its size.
		subList.clear();
		if (mparser.t != null) {
			if (mparser.t.datalist != null) {
				subList.addAll(mparser.t.datalist);
				// success 0 means first page or refresh, so the rows are replaced instead of
				// appended.
				if (success == 0) {
					mList.clear();
				}
				mList.addAll(subList);
			}
		}
		// These run even when the result is null, so the spinners always stop and paging is
		// unblocked.
		mAdapter.notifyDataSetChanged();
		mActivity.stopProgressDialog();
		swipe_refresh_widget.setRefreshing(false);
		isRequest=false;
	}

	public void setNullData() {
		subList.clear();
		mList.clear();
	}
	
}
