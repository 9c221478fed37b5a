/*
 * Shows the stored user's list of likes, loaded ten rows at a time from the ZAN_LIST endpoint into
 * a shared parser. onCreateView builds the views, parser, lists and adapter but makes no request.
 * onResume calls onRefresh, which resets the offset and loads the first page. Scrolling to the
 * bottom while idle loads the next page, but only if the last page came back full. On success,
 * setNetData appends the parsed rows to mList, which the adapter shows. subList keeps only the
 * last page so the scroll listener can tell whether more may follow, and isRequest blocks
 * overlapping loads.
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

import cn.brabezo.adapter.InfoZanAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.model.InfoZanResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明:点赞界面
 */
public class InfoZanFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView home_attent_list;
	private BaseActivity mActivity;
	private InfoZanAdapter mAdapter;
	public CommunalParser1<InfoZanResult> mparser;
	/**
	 * mList is the adapter's backing list, so it is cleared and appended to in place, never
	 * replaced. subList holds only the rows of the latest response.
	 */
	public List<InfoZanResult.InfoZan> mList, subList;
	/**
	 * index is the row offset sent as startIndex. failIndex is the offset to restore if the
	 * request that moved index fails.
	 */
	public int index, failIndex;
	private boolean isRequest;
	View view;
	/**
	 * Pages loaded past the first. The scroll listener keeps index at success * 10, so success 2
	 * gives offset 20.
	 */
	int success;
	private SwipeRefreshLayout swipe_refresh_widget;
	/**
	 * Set by onRefresh so that the next successful response clears the old rows before the new
	 * ones are appended.
	 */
	private boolean isAgain;

	/**
	 * 获取点赞列表
	 */
	public void connectNet() {

		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		isRequest = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("startIndex", index + "");
		params.addBodyParameter("limitCount", "10");
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData1(mActivity, HttpAPI.ZAN_LIST, params, mparser,
				new HttpCallback() {

					@Override
					public void onSuccess(int status, String info) {
						// Clearing here rather than in onRefresh keeps the old rows on screen
						// until the refresh succeeds.
						if (isAgain) {
							setNullData();
							isAgain = false;
						}
						setNetData();
						isRequest = false;
					}

					@Override
					public void onFailure(int errorCode) {
						// A failed page load or refresh goes back to the offset and page saved
						// before it was advanced. Offset 0 has nothing to go back to.
						if (index > 0 || isAgain) {
							index = failIndex;
							success = index / 10;
							isAgain = false;
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						mActivity.stopProgressDialog();
						swipe_refresh_widget.setRefreshing(false);
						isRequest = false;
					}
				});

	}

	public void findView() {
		home_attent_list = (ListView) view.findViewById(R.id.home_attent_list);
		swipe_refresh_widget = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_widget);
	}

	public void getBaseData() {

		swipe_refresh_widget.setOnRefreshListener(this);
		mparser = new CommunalParser1<InfoZanResult>(InfoZanResult.class,
				mActivity);
		mList = new ArrayList<InfoZanResult.InfoZan>();
		subList = new ArrayList<InfoZanResult.InfoZan>();
		mAdapter = new InfoZanAdapter(getActivity(), mList);
		home_attent_list.setAdapter(mAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_attent, null);
		mActivity = (BaseActivity) getActivity();
		findView();
		getBaseData();
		setListener();
		return view;
	}

	@Override
	public void onRefresh() {
		// Saves the current offset so that a failed refresh can restore it and paging continues
		// from there.
		failIndex = index;
		index = 0;
		success = 0;
		isAgain = true;
		connectNet();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page every time the fragment resumes, including its first
		// display, since onCreateView sends no request.
		onRefresh();
	}

	public void setListener() {

		home_attent_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollStatue) {
				switch (scrollStatue) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!isRequest) {
							if (subList.size() > 0) {
								// A page shorter than ten rows is taken as the last, so scrolling
								// sends no more requests. Example: with 20 rows loaded, success
								// goes from 1 to 2 and index becomes 20.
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
	}

	public void setNullData() {
		subList.clear();
		mList.clear();
	}

	public void setNetData() {
		subList.clear();
		// Rows are added only when the parsed result has a list. Otherwise mList is left as it is,
		// but the spinner and dialog are still stopped.
		if (mparser.t != null && mparser.t.datalist != null ) {
			subList.addAll(mparser.t.datalist);
			mList.addAll(subList);
		}
		mAdapter.notifyDataSetChanged();
		mActivity.stopProgressDialog();
		swipe_refresh_widget.setRefreshing(false);
		isRequest = false;
	}

}
