/*
 * Searches users by keyword through SEARCH_USER, ten results per page, and opens
 * HisHomePageActivity for a tapped user. There is no request on creation. The caller's keyword
 * goes to connectNet, which keeps it in content so the scroll listener can fetch further pages for
 * the same search. setNetData moves the parsed rows into subList and appends them to mList, the
 * adapter's list. It replaces mList instead when success is 0. A full last page of ten is what
 * allows the next page to load, and isRequest stops a second request while one is in flight.
 */
package cn.brabezo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brabezo.acivity.HisHomePageActivity;
import cn.brabezo.adapter.SearchUserAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.model.SearchUserResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索用户的界面
 */

public class SearchUserFragment extends Fragment {
	/**
	 * Keyword of the latest search, sent again by the scroll listener for each further page.
	 */
	String content = "";
	private ListView search_user_list;
	private BaseActivity mActivity;
	private SearchUserAdapter mAdapter;
	public CommunalParser<SearchUserResult> mparser;
	public List<SearchUserResult.SearchUser> mList, subList;
	public int index, failIndex;
	private boolean isRequest;
	View view;
	public int success;

	/**
	 * 搜索用户列表
	 */
	public void connectNet(String value) {
		// index is sent unchanged, so starting a new search at the first page requires index and
		// success to be 0 beforehand.
		content = value;
		mActivity.startProgressDialog();
		isRequest = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentCount", index + "");
		params.addBodyParameter("nextCounts", "10");
		params.addBodyParameter("KeyValues", value);
		HttpNetUtils.postData(mActivity, HttpAPI.SEARCH_USER, params,
				mparser, new HttpCallback() {

					@Override
					public void onSuccess(int status, String info) {
						setNetData();
					}

					@Override
					public void onFailure(int errorCode) {
						// Restore the offset saved before the failed page was requested, and the
						// page count with it. Offset 0 needs no rollback.
						if (index > 0) {
							index = failIndex;
						}
						success = index / 10;
						mActivity.stopProgressDialog();
						isRequest = false;
					}
				});

	}

	public void findView() {
		search_user_list = (ListView) view
				.findViewById(R.id.search_user_list);
		// The parser and lists exist only after this runs from onCreateView, and connectNet and
		// setNetData depend on them.
		mparser = new CommunalParser<SearchUserResult>(SearchUserResult.class);
		mList = new ArrayList<SearchUserResult.SearchUser>();
		subList = new ArrayList<SearchUserResult.SearchUser>();
		mAdapter = new SearchUserAdapter(getActivity(), mList);
		search_user_list.setAdapter(mAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_search_user, null);
		mActivity = (BaseActivity) getActivity();
		findView();
		setListener();
		return view;
	}

	public void setListener() {

		search_user_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollStatue) {
				switch (scrollStatue) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!isRequest) {
							if (subList.size() > 0) {
								// A last page shorter than ten means no more results, so nothing
								// is requested. Example: 10 rows loaded gives success 1 and index
								// 10 for the next call.
								if (subList.size() == 10) {
									failIndex = index;
									success++;
									index = success * 10;
									connectNet(content);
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
		
		search_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes mList, which holds every loaded page, so the Uid belongs to the
				// tapped row.
				bundle.putString("userId", mList.get(position).Uid);
				mActivity.jumpActivity(mActivity, HisHomePageActivity.class, bundle);
			}
		});
	}

	public void setNetData() {
		subList.clear();
		if(mparser.t != null){
			SearchUserResult result = mparser.t;
			
			if (result.code == 0) {
				
				if(result.data != null){
					subList.addAll(result.data);
					// An offset-0 response replaces the previous results, while later pages are
					// added after them.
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
		// This runs after every successful callback, even when nothing was parsed, so the dialog
		// is dismissed and isRequest lets scrolling request again.
		mAdapter.notifyDataSetChanged();
		mActivity.stopProgressDialog();
		isRequest = false;
	}
}
