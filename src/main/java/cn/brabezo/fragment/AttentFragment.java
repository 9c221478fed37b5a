/*
 * Shows the logged-in user's followed plans (我关注的) as a list, loaded ten rows at a time, with
 * swipe-to-refresh and load-more when the list is scrolled to the bottom. onCreateView finds the
 * views, attaches listeners and creates the parser and lists, then connectNet posts the row offset
 * and page size. A successful response goes to setNetData, which appends the page to mList,
 * clearing the old rows first if the request came from a refresh. A failure rolls the offset back.
 * index, success, failIndex, isAgain and isRequest are shared by the scroll listener, onRefresh,
 * onResume and both callbacks. The list shows either a HomeAdapter over mList or a ProNullAdapter
 * placeholder, chosen by login state and whether mList is empty.
 */
package cn.brabezo.fragment;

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

import cn.brabezo.acivity.DesignActivity;
import cn.brabezo.adapter.HomeAdapter;
import cn.brabezo.adapter.ProNullAdapter;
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
 * 我关注的
 * 
 */
public class AttentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{

	/**
	 * Host activity cast in onCreateView; it supplies the progress dialog, toasts, navigation and
	 * the stored user id.
	 */
	private BaseActivity mActivity;
	View view;
	private ListView home_attent_list;
	private HomeAdapter mAdapter;

	/** 网络请求返回的数据 */
	public CommunalParser<NewestTeachResult> mparser;

	/**
	 * Every row shown so far; HomeAdapter is built over this same list, so it is changed in place
	 * and the adapter is notified.
	 */
	public List<NewestTeachResult.NewestTeach> mList;

	/**
	 * Only the page from the last successful response; a size of exactly 10 tells the scroll
	 * listener another page may exist.
	 */
	public List<NewestTeachResult.NewestTeach> subList;

	/** swipy刷新的功能 */
	private SwipeRefreshLayout swipe_refresh_widget;

	/** 下拉刷新后为true，请求成功时先清空旧数据 */
	private boolean isAgain;

	/** 当前请求的页面 每次增加10个数据 */
	public int index;

	/** 上次请求成功的页面，connetnet失败的时候就设置这个为index */
	public int failIndex;

	/** 列表滑到最后加载更多时用这个方法判断index的值 1,2,3 */
	int success;

	/** 处理网络请求的状态，true代表正在请求，false代表请求完毕 */
	private boolean isRequest;

	public void connectNet()
	{
		// Spinner, dialog and isRequest are turned off again only in setNetData or onFailure.
		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		isRequest = true;
		RequestParams params = new RequestParams();
		// currentCount is the row offset (0, 10, 20, ...) and nextCounts the page size.
		params.addBodyParameter("currentCount", index + "");
		params.addBodyParameter("nextCounts", 10 + "");
		params.addBodyParameter("userId",SharePreferenceUtils.getUserId(mActivity));
		// mparser is passed to the request, and setNetData reads its t field after success.
		HttpNetUtils.postData(mActivity, HttpAPI.ATTENDT_DESIGN, params, mparser, new HttpCallback()
		{
			
			@Override
			public void onSuccess(int statusCode, String response)
			{
				// Old rows are dropped only once new data has arrived, so a refresh that fails
				// keeps the current list.
				if (isAgain)
				{
					setNullData();
					isAgain = false;
				}
				setNetData();	
			}
			
			@Override
			public void onFailure(int statusCode)
			{
				// Rolls index and success back to the offset saved before this request (by the
				// scroll listener or onRefresh), so the next load asks for the page after the rows
				// shown. A failed refresh clears isAgain, so the list is kept. A first load stays
				// at 0.
				if (index > 0 || isAgain)
				{
					index = failIndex;
				} 
				// Example: a restored index of 20 gives success 2, so the next load-more
				// increments success to 3 and asks for offset 30.
				success = index / 10;
				isAgain = false;
				if (TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity)))
				{
					home_attent_list.setAdapter(new ProNullAdapter(mActivity,"未登录"));
				}
				else 
				{
					if (mList.size()==0)
					{
						home_attent_list.setAdapter(new ProNullAdapter(mActivity,""));
					} else
					{
						// Reuses the attached HomeAdapter when there is one; otherwise a
						// placeholder is showing and a new HomeAdapter is wrapped around mList.
						if (!(home_attent_list.getAdapter() instanceof HomeAdapter))
						{
							mAdapter  = new HomeAdapter(mActivity, mList);
							home_attent_list.setAdapter(mAdapter);
						} else
						{
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				mActivity.stopProgressDialog();
				swipe_refresh_widget.setRefreshing(false);
				isRequest = false;
			}
		});
	}
	
	/**
	 * Needs view to be inflated already; setListener and getBaseData both use the views found
	 * here.
	 */
	public void findView()
	{
		home_attent_list = (ListView) view.findViewById(R.id.home_attent_list);
		swipe_refresh_widget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
	}

	/**
	 * Creates mparser and both lists, which connectNet and the callbacks need before any request
	 * is made.
	 */
	public void getBaseData()
	{
		swipe_refresh_widget.setOnRefreshListener(this);
		mparser = new CommunalParser<NewestTeachResult>(NewestTeachResult.class);
		mList = new ArrayList<NewestTeachResult.NewestTeach>();
		subList = new ArrayList<NewestTeachResult.NewestTeach>();
		mAdapter = new HomeAdapter(getActivity(), mList);
		home_attent_list.setAdapter(mAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_attent, null);
		mActivity = (BaseActivity) getActivity();
		findView();
		setListener();
		getBaseData();

		// When logged out, no request is sent and the 未登录 placeholder replaces the empty
		// HomeAdapter.
		if (TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity)))
		{
			home_attent_list.setAdapter(new ProNullAdapter(mActivity,"未登录"));
		}
		else
		{
			connectNet();
		} 
		return view;
	}

	@Override
	public void onRefresh()
	{
		// failIndex keeps the current offset for onFailure. Resetting index and success restarts
		// paging at row 0, and isAgain makes the next success clear the old rows.
		failIndex = index;
		index = 0;
		success = 0;
		isAgain = true;
		if (TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity)))
		{
			// No request is made here, so the spinner that started with the swipe is stopped
			// directly.
			swipe_refresh_widget.setRefreshing(false);
			home_attent_list.setAdapter(new ProNullAdapter(mActivity,"未登录"));
		}
		else
		{
			connectNet();
		}

	}

	public void setListener()
	{
		home_attent_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The 关注一些人 placeholder row is not one of mList's plans: a tap on it does nothing.
				if (position >= mList.size())
				{
					return;
				}
				// When the shared MyContants.isShowCollect flag is set, the rows are redrawn and
				// the flag is cleared before leaving.
				if (MyContants.isShowCollect)
				{
					mAdapter.notifyDataSetChanged();
					MyContants.isShowCollect = false;
				}
				Bundle bundle = new Bundle();
				// A real tid is sent only when the last response had code 0 and the row has a tid;
				// otherwise DesignActivity gets an empty tid.
				if (mparser.t != null && mparser.t.code == 0)
				{
					if (mList.get(position) != null && mList.get(position).tid != null)
					{
						bundle.putString("tid", mList.get(position).tid);
					} else
					{
						bundle.putString("tid", "");
					}
				} else
				{
					bundle.putString("tid", "");
				}
				mActivity.jumpActivity(mActivity, DesignActivity.class, bundle);
			}

		});

		/**
		 * SCROLL_STATE_FLING 手指离开开始滑动状态
		 * 
		 * 
		 * SCROLL_STATE_IDLE 停止滚动状态
		 * 
		 * SCROLL_STATE_TOUCH_SCROLL 用手触摸滚动状态
		 * */

		home_attent_list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState)
			{
				switch (scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The list counts as scrolled to the end when the last visible position is its
					// last index.
					if (absListView.getLastVisiblePosition() == absListView.getCount() - 1)
					{
						// 处理加载到底部显示加载更多时的requests
						if (!isRequest && subList.size() > 0)
						{
							// A short page (fewer than 10 rows) ends paging. Example: index 0,
							// success 0 becomes success 1 and index 10.
							if (subList.size() == 10)
							{
								failIndex = index;
								success++;
								index = 10 * success;
								connectNet();
							}
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// On a fling the rows are redrawn only while MyContants.isShowCollect is
					// false.
					if (!MyContants.isShowCollect)
					{
						mAdapter.notifyDataSetChanged();
						MyContants.isShowCollect = false;
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}

		});

	}
	
	public void setNullData()
	{
		subList.clear();
		mList.clear();
	}
	
	/**
	 * Runs after every successful request, even when t is null. With code 0 and data present, the
	 * page is appended. With any other code, statusStr is toasted if present. It always ends by
	 * stopping the dialog and spinner and clearing isRequest.
	 */
	public void setNetData()
	{
		subList.clear();
		if (mparser.t != null)
		{
			NewestTeachResult mNewestTeachResult = mparser.t;
			if (mNewestTeachResult.code == 0)
			{
				if (mNewestTeachResult.data != null)
				{
					subList.addAll(mNewestTeachResult.data);
					mList.addAll(subList);
					// The placeholder choice is the same one made in onFailure and onResume.
					if (!TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity)))
					{
						if (mList.size()==0)
						{
							home_attent_list.setAdapter(new ProNullAdapter(mActivity,""));
						} else
						{
							if (!(home_attent_list.getAdapter() instanceof HomeAdapter))
							{
								mAdapter  = new HomeAdapter(mActivity, mList);
								home_attent_list.setAdapter(mAdapter);
							} else
							{
								mAdapter.notifyDataSetChanged();
							}
						}
					}
					else 
					{
						home_attent_list.setAdapter(new ProNullAdapter(mActivity,"未登录"));
					}
				}
			} else
			{
				if (!TextUtils.isEmpty(mNewestTeachResult.statusStr))
				{
					mActivity.toast(mNewestTeachResult.statusStr);
				}
			}
		}
		mActivity.stopProgressDialog();
		swipe_refresh_widget.setRefreshing(false);
		isRequest = false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Login state is checked again on every resume. When logged out, the "未登录" placeholder is
		// shown and nothing is fetched. With a user and no rows (e.g. just logged in), the feed is
		// loaded unless a request is already in flight.
		if (TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity)))
		{
			home_attent_list.setAdapter(new ProNullAdapter(mActivity,"未登录"));
		}
		else 
		{
			if (mList.size()==0)
			{
				home_attent_list.setAdapter(new ProNullAdapter(mActivity,""));
				if (!isRequest)
				{
					connectNet();
				}
			} else
			{
				if (!(home_attent_list.getAdapter() instanceof HomeAdapter))
				{
					mAdapter  = new HomeAdapter(mActivity, mList);
					home_attent_list.setAdapter(mAdapter);
				} else
				{
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
