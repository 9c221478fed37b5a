/*
 * Shows square activities ten at a time from the SQUARE endpoint, with pull-to-refresh, paging on
 * scroll and a detail screen on tap. onCreateView wires the views, parser, lists and adapter, then
 * loads the first page itself. Pull-to-refresh goes through onRefresh and the end of a scroll
 * through the scroll listener. Both move index and save the old value in failIndex, then call
 * connectNet. A successful refresh clears the old rows through isAgain before setNetData appends
 * the new ones. subList keeps the latest page only, and its size decides whether another page may
 * follow.
 */
package cn.brabezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brabezo.acivity.SquareDetailActivity;
import cn.brabezo.adapter.SquareAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.model.SquareResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.net.XUtilsImageLoader;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明:广场界面
 */
public class SquareFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener  {

	private ListView home_square_list;
	BaseActivity mActivity;
	private SquareAdapter mAdapter;
	public CommunalParser<SquareResult> mparser;
	public List<SquareResult.Square> mList, subList;
	/**
	 * index is the offset sent as currentCount. failIndex is the offset restored when the request
	 * that moved index fails.
	 */
	public int index, failIndex;
	private boolean isRequest;
	View view;
	/**
	 * Pages loaded past the first, with index kept at success * 10.
	 */
	int success;
	private SwipeRefreshLayout swipe_refresh_widget;
	/**
	 * Marks a pending refresh so its successful response empties both lists before filling them
	 * again.
	 */
	private boolean isAgain;

	/**
	 * 获取列表
	 */
	public void connectNet() {

		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		isRequest = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentCount", index + "");
		params.addBodyParameter("nextCounts", "10");
		HttpNetUtils.postData(mActivity, HttpAPI.SQUARE, params,
				mparser, new HttpCallback() {

					@Override
					public void onSuccess(int status, String info) {
						// Clearing only on success leaves the current rows visible while a refresh
						// is in flight or fails.
						if (isAgain) {
							setNullData();
							isAgain = false;
						}
						setNetData();
					}

					@Override
					public void onFailure(int errorCode) {
						// Restore the offset saved by onRefresh or the scroll listener, and the
						// page count with it, so the next scroll asks for the page after the rows
						// shown. A failed refresh clears isAgain, so the list is kept. On the first
						// load failIndex is still 0.
						if (index >= 0) {
							index = failIndex;
						}
						success = index / 10;
						isAgain = false;
						mActivity.stopProgressDialog();
						swipe_refresh_widget.setRefreshing(false);
						isRequest = false;
					}
				});

	}

	public void findView() {
		home_square_list = (ListView) view.findViewById(R.id.home_square_list);
		swipe_refresh_widget = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_widget);
	}

	public void getBaseData() {
		
		swipe_refresh_widget.setOnRefreshListener(this);
		mList = new ArrayList<SquareResult.Square>();
		subList = new ArrayList<SquareResult.Square>();
		mparser = new CommunalParser<SquareResult>(SquareResult.class);
		mAdapter = new SquareAdapter(getActivity(), mList);
		home_square_list.setAdapter(mAdapter);
		new XUtilsImageLoader(SquareFragment.this.getActivity())
		.setList(home_square_list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_square, null);
		mActivity = (BaseActivity) getActivity();
		findView();
		getBaseData();
		setListener();
		// The first page is requested here, after getBaseData has created the parser, lists and
		// adapter that connectNet and its callbacks use.
		connectNet();
		return view;
	}

	@Override
	public void onRefresh() {
		// Keeps the current offset so a failed refresh falls back to it, then starts again from
		// offset 0.
		failIndex = index;
		index = 0;
		success = 0;
		isAgain = true;
		connectNet();
	}

	public void setListener() {

		home_square_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollStatue) {
				switch (scrollStatue) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!isRequest) {
							if (subList.size() > 0) {
								// Paging stops once a page returns fewer than ten rows. Example:
								// at index 10, success goes from 1 to 2 and the next request asks
								// for offset 20.
								if (subList.size() == 10) {
									failIndex = index;
									success++;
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
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		home_square_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,
						SquareDetailActivity.class);
				// position indexes mList, so the detail screen gets the tapped row's name and
				// content as extras under these keys, spelled as written.
				intent.putExtra("activityName", mList.get(position).activityName);
				intent.putExtra("acitivityContent", mList.get(position).acitivityContent);
				startActivity(intent);
			}
		});
	}

	public void setNullData() {
		subList.clear();
		mList.clear();
	}

	public void setNetData() {
		subList.clear();
		if(mparser.t != null){
			SquareResult result = mparser.t;
			if (result.code == 0) {
				
				if(result.data != null){
					subList.addAll(result.data);
					// success is 0 on the first load and after a refresh, so the list starts over.
					// Any later page is appended.
					if (success == 0) {
						mList.clear();
					}
					mList.addAll(subList);
				}
			} else {
				if (!TextUtils.isEmpty(result.statusStr)) {
					mActivity.toast(result.statusStr);
				}
			}
		}
		// Runs whether or not anything was parsed, so the spinner, dialog and isRequest are always
		// reset after a successful callback.
		mAdapter.notifyDataSetChanged();
		mActivity.stopProgressDialog();
		swipe_refresh_widget.setRefreshing(false);
		isRequest = false;
	}

}
