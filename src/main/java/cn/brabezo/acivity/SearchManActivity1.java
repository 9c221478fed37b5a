/*
 * Lets the user pick a contact. It pages the contact list from the server 100 rows at a time into
 * a full list, and filters the rows already loaded by login name into a second, suggestion list
 * that is shown while the search box has text. connectNet fetches the page chosen by index, and
 * the scroll listener advances index and calls it again when the last row is reached. The request
 * callback and that listener share isRequest, index, failIndex and subList. Tapping a row in
 * either list opens InfoCommentActivity with that contact.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import cn.brabezo.adapter.SearchAdapter1;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.InfoNewsResults;
import cn.brabezo.model.SearchMainResult;
import cn.brabezo.model.SearchMainResult.SearchMain;
import cn.brabezo.myview.PageListView;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchManActivity1 extends BaseActivity {

	EditText edit_search;

	PageListView lenovo_list;

	SearchAdapter1 mLenovoAdapter;

	/**
	 * Rows of mList whose login name contains the search text; this list backs the suggestion list
	 * and is refilled in place.
	 */
	List<SearchMain> lenovoList;

	ListView city_list1;

	List<SearchMain> mList;

	/**
	 * Holds the rows of the most recent successful response only; its size tells the scroll
	 * listener whether a full page came back, so an empty or short page ends paging.
	 */
	List<SearchMain> subList;

	SearchAdapter1 allAdatpter;

	/**
	 * Page number of the next request, starting at 0.
	 */
	int index;

	/**
	 * Page number to fall back to when a request fails.
	 */
	int failIndex;

	/**
	 * True while a request is in flight; the scroll listener will not start a second one while it
	 * is set.
	 */
	private boolean isRequest;

	public CommunalParser1<SearchMainResult> mparser;

	BaseActivity mActivity;

	@Override
	public void connectNet() {
		// Set first so that a scroll during the request cannot start another.
		isRequest = true;
		if (mparser == null) {
			mparser = new CommunalParser1<SearchMainResult>(
					SearchMainResult.class,mActivity);
		}
		RequestParams params = new RequestParams();
		// Asks for a page of 100 rows starting at index*100, e.g. index 2 asks for rows 200 to
		// 299.
		params.addBodyParameter("limitCount", "100");// 每次查询记录数
		params.addBodyParameter("startIndex", index * 100 + "");// 起始位置 (index counts pages)
		params.addBodyParameter("userid",SharePreferenceUtils.getUserId(mActivity));// 用户id

		HttpNetUtils.postData1(mActivity, HttpAPI.LIANXI, params, mparser,
				new HttpCallback() {

					@Override
					public void onFailure(int arg0) {
						// Rolls back to the page before the increment, so the next scroll to the
						// bottom asks for the same page again.
						index = failIndex;
						isRequest = false;
					}

					@Override
					public void onSuccess(int arg0, String arg1) {
						// Cleared even when the response has no list, which leaves subList empty
						// so paging stops.
						subList.clear();
						if (mparser.t != null && mparser.t.datalist != null) {
							// Page 0 replaces what is shown instead of appending to it.
							if (index == 0) {
								mList.clear();
							}
							subList.addAll(mparser.t.datalist);
							mList.addAll(subList);
							allAdatpter.notifyDataSetChanged();
						}
						isRequest = false;
					}
				});
	}

	@Override
	public void dealHeaderClick(int resId) {
		if (resId == MyContants.TITLE_LEFT) {
			this.finish();
		}
	}

	@Override
	public void findView() {
		edit_search = (EditText) findViewById(R.id.edit_search);
		lenovo_list = (PageListView) findViewById(R.id.lenovo_list);
		city_list1 = (ListView) findViewById(R.id.city_list1);
	}

	@Override
	public void getBaseDate() {
		lenovoList = new ArrayList<SearchMain>();
		mLenovoAdapter = new SearchAdapter1(this,lenovoList);
		lenovo_list.setAdapter(mLenovoAdapter);

		// The adapters keep these list objects, so the code changes them in place and calls
		// notifyDataSetChanged rather than assigning new lists.
		mList = new ArrayList<SearchMain>();
		subList = new ArrayList<SearchMain>();
		allAdatpter = new SearchAdapter1(this, mList);
		city_list1.setAdapter(allAdatpter);
	}

	@Override
	public void init() {
		connectNet();
	}

	public void loadLenovo(String hint) {
		if (lenovoList == null) {
			lenovoList = new ArrayList<SearchMain>();
		}
		lenovoList.clear();

		// Case-sensitive substring match on login_name over the pages loaded so far only, e.g.
		// hint "li" matches "alice" but not "Li".
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).login_name.contains(hint)) {
				lenovoList.add(mList.get(i));
			}
		}
		mLenovoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before setView so it is set when connectNet and the listeners pass it as the
		// context.
		mActivity = this;
		setView(R.layout.activity_search_man, MyContants.TITLE_ONLE_LEFT);
		setTitle("选择联系人");
	}

	@Override
	public void setListener() {
		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole trimmed box rather than the changed span, so a box holding only
				// spaces counts as empty and hides the suggestions.
				String hint = edit_search.getText().toString().trim();
				if (!TextUtils.isEmpty(hint)) {
					lenovo_list.setVisibility(View.VISIBLE);
					loadLenovo(hint);
				} else {
					lenovo_list.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		city_list1.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Paging runs only when scrolling has stopped with the last row visible, no
					// request is pending, and the last page held a full 100 items.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (isRequest == false && subList.size() > 0
								&& subList.size() == 100) {
							// Remembers the current page so onFailure can undo the increment.
							failIndex = index;
							index++;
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
		city_list1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mList directly, because this list's adapter is built on mList.
				SearchMain contact = mList.get(position);
				Bundle bundle=new Bundle();
				InfoNewsResults results =new InfoNewsResults();
				// A null row still opens the next screen, with an empty InfoNewsResults.
				if(contact!=null){
					results.briefIntroduction=contact.brief_introduction;
					results.userHeadPicSmall=contact.user_head_pic_small;
					results.userId=contact.user_id;
					results.loginName=contact.login_name;
				}
				// InfoCommentActivity receives the contact under the key "mResults".
				bundle.putSerializable("mResults", results);
				jumpActivity(mActivity, InfoCommentActivity.class, bundle);
			}
		});
		lenovo_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The suggestion list is backed by lenovoList, not mList.
				SearchMain contact = lenovoList.get(position);
				Bundle bundle=new Bundle();
				InfoNewsResults results =new InfoNewsResults();
				if(contact!=null){
					results.briefIntroduction=contact.brief_introduction;
					results.userHeadPicSmall=contact.user_head_pic_small;
					results.userId=contact.user_id;
					results.loginName=contact.login_name;
				}
				bundle.putSerializable("mResults", results);
				jumpActivity(mActivity, InfoCommentActivity.class, bundle);
			}
		});
	}

	@Override
	public void setNetData() {

	}

}
