/*
 * Shows the paged comment list for the design whose id arrives as the "designId" intent extra, and
 * offers a reply or a report on each comment. connectNet posts a request for ten comments starting
 * at offset index. MyHttpCallback sends a success to setNetData, which appends the page to
 * allList, the list the adapter draws, or replaces allList when the page counter is zero.
 * Scrolling to the end loads the next page, pull-to-refresh restarts at offset 0, and a failed
 * comment request rolls the offset back. The scroll listener, onRefresh and the callback all share
 * isRequest, index, failIndex and success.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brabezo.adapter.DesignCommentAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CommentResult;
import cn.brabezo.model.DataList;
import cn.brabezo.myview.SelectDialog;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评论
 */
public class DesignCommentActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener{
	private ListView design_com_list;
	private CommunalParser1<DataList> mparser1;
	/**
	 * Every comment loaded so far. The adapter is built on this same list, so a clicked row maps
	 * straight to it by position.
	 */
	private List<CommentResult.Comment> allList;
	/**
	 * Holds only the most recent page; its size decides whether another page may exist.
	 */
	private List<CommentResult.Comment> subList;
	private DesignCommentAdapter mAdapter;
	public BaseActivity mActivity;
	/**
	 * index is the startIndex of the current or next request; failIndex keeps the offset to
	 * restore if that request fails.
	 */
	public int index,failIndex;
	/**
	 * Counts the pages loaded after the first, so index is success * 10 once a page request
	 * starts. Zero means the next result replaces allList.
	 */
	private int success;
	/**
	 * True from the start of a request until its callback runs, which blocks scroll-triggered
	 * loads in the meantime.
	 */
	private boolean isRequest;
	private String designId;
	private CommunalParser1<CommentResult> mparser;
	private SwipeRefreshLayout swipe_refresh_widget;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity=this;
		setView(R.layout.activity_de_comment, MyContants.TITLE_ONLE_LEFT);
		setTitle("全部评论");
	}

	@Override
	public void dealHeaderClick(int clickedId) {
		if (clickedId == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	@Override
	public void findView() {
		design_com_list=(ListView) findViewById(R.id.design_com_list);
		swipe_refresh_widget=(SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
	}

	@Override
	public void getBaseDate() {
		// Uses both views found in findView, so findView must run before this method.
		swipe_refresh_widget.setOnRefreshListener(this);
		designId=getIntent().getStringExtra("designId");
		allList = new ArrayList<CommentResult.Comment>();
		subList = new ArrayList<CommentResult.Comment>();
		mparser = new CommunalParser1<CommentResult>(CommentResult.class,
				mActivity);
		mAdapter = new DesignCommentAdapter(mActivity, allList);
		design_com_list.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		design_com_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommentResult.Comment comment=allList.get(position);
				showPhotoDialog(comment);
			}
		});
		
		design_com_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads more only when the last row is visible, no request is pending and the
					// latest page was full at 10 items; a shorter page means the list has ended.
					// Example: from index 0 this sets failIndex 0, success 1 and index 10.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isRequest && subList.size() > 0
							&& subList.size() == 10) {
						failIndex = index;
						success++;
						index = success * 10;
						connectNet();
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
	public void init() {
		connectNet();
		
	}

	@Override
	public void connectNet() {
		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		isRequest = true;
		// A fresh parser is made for each request; setNetData reads this request's result from
		// mparser.t.
		mparser = new CommunalParser1<CommentResult>(CommentResult.class,
				mActivity);
		MyHttpCallback callback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		// Without a design id, no request is posted.
		if (designId == null) {
			toast();
		} else {
			params.addBodyParameter("designId", designId + "");
			params.addBodyParameter("startIndex", index + "");
			params.addBodyParameter("limitCount", "10");
			HttpNetUtils.postData1(mActivity, HttpAPI.COMMENT_LIST, params,
					mparser, callback);
		}
	}

	public void connectNet1() {
		mActivity.startProgressDialog();
		isRequest = true;
		// The group-list parser is created once and reused. Its callback has type 1, which
		// onSuccess does not act on.
		if (mparser1 == null) {
			mparser1 = new CommunalParser1<DataList>(DataList.class,
					mActivity);
		}
		MyHttpCallback callback = new MyHttpCallback(1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData1(mActivity, HttpAPI.GROUP_LIST, params,
				mparser1, callback);
	}

	@Override
	public void setNetData() {
		// subList holds only this response. When the body or its datalist is null it stays empty,
		// which stops further scroll loads.
		subList.clear();
		if (mparser.t != null && mparser.t.datalist != null) {
			subList.addAll(mparser.t.datalist);
			// success is zero on the first load and after a refresh, so the old rows are dropped
			// before the new page is added.
			if (success == 0) {
				allList.clear();
			}
			allList.addAll(subList);
		} else {
			toast();
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void showPhotoDialog(final CommentResult.Comment comment){
		SelectDialog dialog = new SelectDialog(this, R.style.custom_dialog_style);
		dialog.setDialogData("回复", "举报");
		dialog.setOnDialogClickListener(new SelectDialog.OnDialogClickListener() {
			
			@Override
			public void onSecondSel() {
				// Reporting only shows a toast; no request is sent.
				toast("举报成功");
			}
			
			@Override
			public void onFirstSel() {
				Bundle bundle = new Bundle();
				// An empty user id or design id is passed to the reply screen as "-1"; parentId is
				// the clicked comment's own cId.
				if (!TextUtils.isEmpty(comment.userid)) {
					bundle.putString("toUserId", comment.userid);
				} else {
					bundle.putString("toUserId", "-1");
				}
				if (TextUtils.isEmpty(designId)) {
					bundle.putString("designId", "-1");
				} else {
					bundle.putString("designId", designId);
				}
				bundle.putString("parentId", comment.cId);
				jumpActivity(mActivity, ResponceActivity.class, bundle);
			}
			
			@Override
			public void onDismiss() {
				
			}
		});
		dialog.show();
		
	}
	class MyHttpCallback implements HttpCallback {
		int type;

		public MyHttpCallback(int type) {
			this.type = type;
		}

		@Override
		public void onFailure(int statusCode) {
			// A failed page or refresh goes back to the offset before it (a first-page load keeps
			// startIndex 0). The page counter follows, so a retry asks for the same page again.
			if (type == 0) {
				index = failIndex;
				success = index / 10;
			}
			mActivity.stopProgressDialog();
			swipe_refresh_widget.setRefreshing(false);
			isRequest = false;
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(int statusCode, String response) {
			// Only comment-list results (type 0) are handled. After the data is merged, they close
			// the progress dialog, stop the refresh spinner and clear isRequest.
			if (type == 0) {
				setNetData();
				mActivity.stopProgressDialog();
				swipe_refresh_widget.setRefreshing(false);
				isRequest = false;
			}	
		}
	}
	@Override
	public void onRefresh() {
		// Saves the current offset in failIndex so a failed refresh can restore it, then restarts
		// at offset 0 with the page counter reset.
		failIndex = index;
		index = 0;
		success = 0;
		connectNet();
	}
}
