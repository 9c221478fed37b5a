/*
 * Shows keyword search results from SEARCH_DESIGN ten at a time, and opens DesignActivity for a
 * tapped row. Nothing is requested on creation. A caller passes the keyword to connectNet, which
 * stores it in content so the scroll listener can reuse it for later pages. Each response is
 * parsed into mparser, and setNetData appends its rows to mList. When success is 0, setNetData
 * clears mList first, so a search starting at offset 0 replaces the earlier results. subList keeps
 * only the last page, and only a full page of ten lets the next page load once the user scrolls to
 * the end.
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
import android.widget.RelativeLayout;

import cn.brabezo.acivity.DesignActivity;
import cn.brabezo.adapter.HomeAdapter;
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
 * 描述：搜索内容和收藏的界面
 */

public class SearchContentFragment extends Fragment {
	/**
	 * Last keyword sent. The scroll listener passes it back to connectNet so later pages use the
	 * same search.
	 */
	String content = "";
	private ListView home_attent_list;
	private BaseActivity mActivity;
	private HomeAdapter mAdapter;
	public CommunalParser<NewestTeachResult> mparser;
	public List<NewestTeachResult.NewestTeach> mList, subList;
	public int index, failIndex;
	private boolean isRequest;
	View view;
	/**
	 * Pages loaded past the first. It is 0 for the first page, which makes setNetData replace the
	 * list instead of appending to it.
	 */
	public int success;
	private RelativeLayout collect_edit_view;

	/**
	 * 搜索内容列表
	 */
	public void connectNet(String value) {
		// The current index is sent as is. A fresh search from the top needs index and success at
		// 0 before this call, or it continues from the old offset.
		content = value;
		mActivity.startProgressDialog();
		isRequest = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentCount", index + "");
		params.addBodyParameter("nextCounts", "10");
		params.addBodyParameter("KeyValues", value);
		params.addBodyParameter("userId",SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData(mActivity, HttpAPI.SEARCH_DESIGN, params,
				mparser, new HttpCallback() {

					@Override
					public void onSuccess(int status, String info) {
						setNetData();
					}

					@Override
					public void onFailure(int errorCode) {
						// On failure, go back to the offset and page count saved before the
						// scroll listener advanced them, so the next scroll asks for the same page.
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
		home_attent_list = (ListView) view.findViewById(R.id.home_attent_list);
		collect_edit_view = (RelativeLayout) view
				.findViewById(R.id.collect_edit_view);
		// The parser and lists are created here together with the views, so connectNet works only
		// after onCreateView has run.
		mparser = new CommunalParser<NewestTeachResult>(NewestTeachResult.class);
		mList = new ArrayList<NewestTeachResult.NewestTeach>();
		subList = new ArrayList<NewestTeachResult.NewestTeach>();
		mAdapter = new HomeAdapter(getActivity(), mList);
		home_attent_list.setAdapter(mAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_attent, null);
		mActivity = (BaseActivity) getActivity();
		findView();
		setListener();
		return view;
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
								// Only a full page of ten may be followed by another. Example:
								// after the first page, success becomes 1, index becomes 10, and
								// the same keyword is sent again.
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

		home_attent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isShowCollect is a shared static flag. A tap redraws the list and then clears
				// the flag before opening the detail screen.
				if (MyContants.isShowCollect) {
					mAdapter.notifyDataSetChanged();
					MyContants.isShowCollect = false;
				}
				Bundle bundle = new Bundle();
				// position indexes mList, which holds every loaded page, so it matches the tapped
				// row. An empty tid is passed when the last response had a nonzero code or the
				// entry has no tid.
				if (mparser.t != null && mparser.t.code == 0) {
					if (mList.get(position) != null
							&& mList.get(position).tid != null) {
						bundle.putString("tid", mList.get(position).tid);
					} else {
						bundle.putString("tid", "");
					}
				} else {
					bundle.putString("tid", "");
				}
				mActivity.jumpActivity(mActivity, DesignActivity.class, bundle);
			}
		});
	}

	public void setNetData() {
		subList.clear();
		if(mparser.t != null){
			NewestTeachResult result = mparser.t;
			
			if (result.code == 0) {
				
				if(result.data != null){
					subList.addAll(result.data);
					// A success of 0 means this response is for offset 0, so earlier results are
					// dropped. Later pages are appended after them.
					if (success == 0) {
						mList.clear();
					}
					mList.addAll(subList);
				}
				
			} else {
				// A nonzero code adds no rows and leaves the list as it was. The server's
				// statusStr is shown as a toast when it is not empty.
				if (!TextUtils.isEmpty(result.statusStr)) {
					mActivity.toast(result.statusStr);
				}
			}
			mAdapter.notifyDataSetChanged();
			mActivity.stopProgressDialog();
			isRequest = false;
		}
	}
}
