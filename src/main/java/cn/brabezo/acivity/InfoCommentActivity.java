/*
 * Shows the message thread between the logged-in user and the partner passed in the "mResults"
 * extra, loads it from the server 100 items per page, and sends new messages. connectNet loads a
 * page into mList through MyHttpCallback type 0 and setNetData. connectNet1 sends the input text
 * through type 1; on a zero result code it resets paging, saves the partner locally with updata
 * and reloads from the first page. The scroll listener and the callbacks share index, success,
 * failIndex and isRequest, which keep one request in flight and roll back a failed page. A long
 * press on a row opens showPopWindow to delete, report or copy that message.
 */
package cn.brabezo.acivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brabezo.adapter.InfoNewComAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.InfoNewComResult;
import cn.brabezo.model.InfoNewComResult.InfoNewCom;
import cn.brabezo.model.InfoNewsResults;
import cn.brabezo.model.StringModelStr;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class InfoCommentActivity extends BaseActivity {

	/**
	 * Used only by updata, which opens it again on each call.
	 */
	DbUtils db;
	
	private BaseActivity mActivity;
	private String contentString = "";
	private EditText comment_content;
	private LinearLayout comment_publish_line;
	/**
	 * Holds only the most recent page. setNetData clears it on each successful load, and the
	 * scroll listener asks for more only when it holds exactly 100 items.
	 */
	List<InfoNewCom> subList;
	/**
	 * Holds every message shown so far, in the order the pages arrived. It is the adapter's
	 * backing list, so each change must be followed by notifyDataSetChanged.
	 */
	List<InfoNewCom> mList;
	InfoNewComAdapter mAdapter;

	private ListView info_comment_list;
	public CommunalParser1<InfoNewComResult> mparser;
	public CommunalParser1<StringModelStr> mparser1;

	private InfoNewsResults mResults;

	/**
	 * The value index had before the last page request; onFailure restores it.
	 */
	int failIndex;
	/**
	 * The startIndex sent to the server, kept at success * 100 by paging, e.g. 200 for the third
	 * page.
	 */
	int index;
	/**
	 * Set when any request is posted and cleared by either callback; the scroll listener does not
	 * page while it is set.
	 */
	private boolean isRequest;
	/**
	 * Page counter. 0 is the first page, which replaces mList and scrolls to the end in
	 * setNetData.
	 */
	int success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_info_comment, MyContants.TITLE_ALL_TEXT);
		// dealHeaderClick opens InfoSetActivity when this right header text is tapped.
		setRightText("设置");
	}

	/**
	 * 本页面传递数据
	 * */
	@Override
	public void connectNet() {
		// Set before posting so that a scroll to the bottom cannot start a second page request
		// until MyHttpCallback clears it.
		isRequest = true;
		if (mparser == null) {
			mparser = new CommunalParser1<InfoNewComResult>(
					InfoNewComResult.class, mActivity);
		}
		MyHttpCallback callback = new MyHttpCallback(0);

		RequestParams params = new RequestParams();
		// The scroll listener and onFailure both rely on this same page size of 100.
		params.addBodyParameter("limitCount", "100");
		params.addBodyParameter("startIndex", index + "");
		params.addBodyParameter("userId", SharePreferenceUtils
				.getUserId(mActivity));
		// toUserId is added only when the partner record exists and has a non-empty userId.
		if (mResults != null && !TextUtils.isEmpty(mResults.userId)) {
			params.addBodyParameter("toUserId", mResults.userId);
		}
		HttpNetUtils.postData1(mActivity, HttpAPI.MESSAGE_LIST, params,
				mparser, callback);
	}

	/*
	 * 发送
	 */
	public void connectNet1() {
		// A send also counts as a request in flight, so paging is blocked until it finishes.
		isRequest = true;
		if (mparser1 == null) {
			mparser1 = new CommunalParser1<StringModelStr>(StringModelStr.class,
					mActivity);
		}
		MyHttpCallback callback = new MyHttpCallback(1);

		RequestParams params = new RequestParams();
		// The publish click fills contentString before it calls this method.
		params.addBodyParameter("messageContent", contentString);
		params.addBodyParameter("userId", SharePreferenceUtils
				.getUserId(mActivity));
		if (mResults != null && !TextUtils.isEmpty(mResults.userId)) {
			params.addBodyParameter("toUserId", mResults.userId);
		}
		HttpNetUtils.postData1(mActivity, HttpAPI.SEND_MESSAGE, params,
				mparser1, callback);
	}

	@Override
	public void dealHeaderClick(int position) {
		if (position == MyContants.TITLE_LEFT) {
			finish();
		}
		if (position == MyContants.TITLE_RIGHT) {
			Bundle bundle = new Bundle();
			// The partner record is passed on under the same "mResults" key that this activity
			// reads.
			bundle.putSerializable("mResults", mResults);
			jumpActivity(mActivity, InfoSetActivity.class, bundle);
		}
	}

	@Override
	public void init() {
		connectNet();
	}

	@Override
	public void setNetData() {
		// subList is cleared even when the response carries no data, so an empty or failed parse
		// also stops further paging.
		subList.clear();
		if (mparser.t != null && mparser.t.datalist != null) {
			// On the first page (success 0) the old list is replaced, as happens when a send
			// reloads the thread.
			if (success == 0) {
				mList.clear();
			}
			subList.addAll(mparser.t.datalist);
			mList.addAll(subList);
			mAdapter.notifyDataSetChanged();
			if (success == 0) {
				// After a first-page load the list scrolls to its last row.
				info_comment_list.setSelection(mAdapter.getCount());
			}
		}
	}

	@Override
	public void getBaseDate() {
		// The lists and adapter are created here, so setNetData must not run before this method.
		mList = new ArrayList<InfoNewCom>();
		subList = new ArrayList<InfoNewCom>();
		mAdapter = new InfoNewComAdapter(mActivity, mList);

		mResults = (InfoNewsResults) getIntent().getSerializableExtra(
				"mResults");
		if (mResults != null && !TextUtils.isEmpty(mResults.loginName)) {
			setTitle(mResults.loginName);
		} else {
			setTitle("");
		}

		// info_comment_list is assigned in findView, which must have run before this line.
		info_comment_list.setAdapter(mAdapter);
	}

	@Override
	public void findView() {
		info_comment_list = (ListView) findViewById(R.id.info_comment_list);
		comment_publish_line = (LinearLayout) findViewById(R.id.comment_publish_line);
		comment_content = (EditText) findViewById(R.id.comment_content);
	}

	@Override
	public void setListener() {
		comment_publish_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stored user id, the user is sent to LoginActivity and nothing is sent.
				if (TextUtils.isEmpty(SharePreferenceUtils
						.getUserId(mActivity))) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					startActivity(intent);
				} else {
					// The trimmed text only decides whether the input is empty. contentString
					// below keeps the text as typed, so " hi " is sent with its spaces.
					String text = comment_content.getText().toString().trim();
					if (TextUtils.isEmpty(text)) {
						toast("评论不能为空");
					} else {
						try {
							URLEncoder.encode(text, "utf-8");

							contentString = comment_content.getText()
									.toString();

							// The publish button stays disabled until a connectNet1 callback
							// re-enables it, which prevents a double send.
							comment_publish_line.setEnabled(false);

							connectNet1();
						} catch (UnsupportedEncodingException e) {
							contentString = comment_content.getText()
									.toString().trim();
						}

					}

				}
			}
		});

		info_comment_list
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {

						View rowView = mAdapter.getView(position, view, parent);
						TextView comment_content;

						// The row position is mirrored into mList as size - 1 - position, e.g.
						// with 5 items row 0 is index 4. If the message belongs to the logged-in
						// user, the comment_content1 view is used; otherwise comment_content.
						if (mList.get(mList.size() - 1 - position).userId
								.equals(SharePreferenceUtils
										.getUserId(mActivity))) {
							comment_content = (TextView) rowView
									.findViewById(R.id.comment_content1);
						} else {
							comment_content = (TextView) rowView
									.findViewById(R.id.comment_content);
						}

						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int screenWidth = dm.widthPixels;
						int[] location = new int[2];
						int[] rowLocation = new int[2];
						// Screen coordinates of the text view and of the whole row; only the
						// text's left edge and the row's top are used.
						comment_content.getLocationOnScreen(location);
						rowView.getLocationOnScreen(rowLocation);
						// Horizontal popup offset. The user's own messages use a fixed 100 px;
						// other messages use screenWidth - 2*left - width/2, e.g. 1080 - 2*40 -
						// 400/2 = 800.
						int x;
						if (mList.get(mList.size() - 1 - position).userId
								.equals(SharePreferenceUtils
										.getUserId(mActivity))) {
							x = 100;
						} else {
							x = screenWidth - location[0] * 2
									- comment_content.getWidth() / 2;
						}

						// Arguments are passed crosswise. The row's top (rowLocation[1]) goes into
						// showPopWindow's x, and the horizontal value goes into y. The last
						// argument is already the mList index.
						showPopWindow(rowView, rowLocation[1], x, mList.size() - 1
								- position);
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});

		info_comment_list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// Paging waits while any request, including a send, is still running.
						if (isRequest)
							return;
						// Another page is requested only when the last page was full (100 items).
						if (subList.size() > 0 && subList.size() == 100) {
							// The current index is saved so onFailure can roll index and success
							// back to it.
							failIndex = index;
							// E.g. after the first page, success goes from 0 to 1 and index
							// becomes 100; the next full page gives 2 and 200.
							success++;
							index = success * 100;
							connectNet();
						}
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

	/**
	 * One callback class serves both requests; type 0 handles a page load from connectNet and type
	 * 1 a send from connectNet1. Both outcomes clear isRequest and re-enable the publish button.
	 */
	public class MyHttpCallback implements HttpCallback {

		int type;

		public MyHttpCallback(int type) {
			this.type = type;
		}

		@Override
		public void onFailure(int statusCode) {
			if (type == 0) {
				// Rolls a failed page back, e.g. with index 200 and failIndex 100, index returns
				// to 100 and success to 1.
				index = failIndex;
				success = index / 100;
			}
			isRequest = false;
			comment_publish_line.setEnabled(true);
		}

		@Override
		public void onSuccess(int statusCode, String response) {
			if (type == 0) {
				setNetData();
			}
			if (type == 1) {
				if (mparser1.t != null) {
					// A zero code counts as sent: the input is cleared, and paging restarts at 0
					// so that setNetData replaces the list. The partner is saved locally before
					// the reload.
					if (mparser1.t.code == 0) {
						toast("发送成功");
						comment_content.setText("");
						index = 0;
						success = 0;
						updata();
						connectNet();
					} else {
						// The server's statuStr is shown when present; otherwise a generic failure
						// toast is shown.
						if (mparser1.t != null
								&& !TextUtils.isEmpty(mparser1.t.statuStr)) {
							toast(mparser1.t.statuStr);
						} else {
							toast("发送失败");
						}

					}
				} else {
					toast("发送失败");
				}
			}
			isRequest = false;
			comment_publish_line.setEnabled(true);
		}
	}

	/**
	 * Shows a popup with delete, report and copy actions for mList[position]. x carries the row's
	 * top and y the horizontal offset. showAtLocation receives them in swapped order, so y becomes
	 * the offset from the right edge and x the offset from the top.
	 */
	public void showPopWindow(View v, int x, int y, final int position) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_comment,
				null);

		TextView comment_delete = (TextView) view
				.findViewById(R.id.comment_delete);
		TextView comment_jubao = (TextView) view
				.findViewById(R.id.comment_jubao);
		TextView comment_copy = (TextView) view.findViewById(R.id.comment_copy);

		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		comment_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete only removes the item from the local list and refreshes the adapter; no
				// request is sent.
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});

		comment_jubao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Report only shows a toast; nothing is sent.
				toast("举报成功");
				popupWindow.dismiss();
			}
		});

		comment_copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String copyString = mList.get(position).msgContent;
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(copyString);

				popupWindow.dismiss();
			}
		});

		popupWindow.setTouchable(true);
		// Because a background drawable is set, a touch outside the popup dismisses it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, y, x);
	}

	/**
	 * Saves the partner as an InfoNewsResults row when no row with its userId exists. isNew,
	 * isPingBi and isDing are set false, and loginName defaults to an empty string; an existing
	 * row is left unchanged. mResults must be non-null with a numeric userId, because
	 * Integer.parseInt runs outside the DbException handling.
	 */
	public void updata() {
		db = DbUtils.create(mActivity);
		InfoNewsResults inResults;
		try {
			inResults = db.findFirst(Selector.from(InfoNewsResults.class)
					.where("userId", "=", Integer.parseInt(mResults.userId)));
			if (inResults == null) {
				InfoNewsResults results = new InfoNewsResults();
				results.userId = mResults.userId + "";
				results.isNew = false;
				results.isPingBi = false;
				results.isDing = false;
				results.userHeadPicSmall = mResults.userHeadPicSmall;
				if (!TextUtils.isEmpty(mResults.briefIntroduction)) {
					results.briefIntroduction = mResults.briefIntroduction;
				}
				if (!TextUtils.isEmpty(mResults.loginName)) {
					results.loginName = mResults.loginName;
				} else {
					results.loginName = "";
				}

				db.save(results);
				db.update(results);
			}
		} catch (DbException e) {
			// A database error is only logged; the send flow still goes on to the reload.
			e.printStackTrace();
		}
	}

}
