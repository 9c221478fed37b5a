/*
 * Shows a paged list of collected items for the user given in the intent, with a dropdown of
 * collection groups that filters the list. connectNet posts an offset, a page size of 10, userId
 * and groupId, and MyHttpCallback passes the reply to setNetData, which appends the page to mList
 * behind HomeAdapter. Scrolling to the bottom while idle asks for the next page only when the last
 * reply held exactly 10 items; pull-to-refresh and choosing a group restart at offset 0. Tapping
 * the title fetches the group list through connectNet1 into groupList for the dropdown. Fields
 * index, success, failIndex, isAgain and isRequest carry paging state between the listeners and
 * the callback.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.adapter.HomeAdapter;
import cn.brabezo.adapter.MySelectAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.DataList;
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
 * 我的收藏 (id  0 我的收藏  1他人收藏)
 *
 */
public class MyCollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Offset sent as currentCount; while paging forward it equals success * 10, and a refresh or
     * group change resets it to 0.
     */
    public int index;
    /**
     * Offset to restore if the pending page request fails; it is saved before index moves ahead.
     */
    public int failIndex;
    /**
     * Count of extra pages requested after the first; the next offset is ++success * 10, so after
     * two scroll loads success is 2 and index is 20.
     */
    int success;
    private LinearLayout collect_select;
    private SwipeRefreshLayout swipe_refresh_widget;
    private LinearLayout back_line, my_title_line;
    private TextView title;
    private ImageView title_imag;
    /**
     * Set by onRefresh so the next successful page reply clears the old items before appending,
     * and so onFailure rolls back even when index is 0.
     */
    private boolean isAgain;
    /**
     * Holds only the items of the latest reply; its size decides whether another page may be
     * requested.
     */
    public List<NewestTeachResult.NewestTeach> subList;
    /**
     * Every loaded item across all pages, backing HomeAdapter.
     */
    public List<NewestTeachResult.NewestTeach> mList;
    public CommunalParser<NewestTeachResult> mparser;// 请求返回的数据
    private BaseActivity mActivity;
    private HomeAdapter mAdapter;
    /**
     * True from the start of either request until its callback finishes; the scroll listener loads
     * no page while it is set.
     */
    private boolean isRequest;
    /**
     * From the intent extra "id"; 1 switches the title to the other-user wording, and a missing
     * extra gives 0.
     */
    private int id;
    private String userId;
    private ListView my_collect_list;
    private RelativeLayout collect_edit_view;
    /**
     * Sent as groupId; "-1" matches the all-collections entry built in setNetData1.
     */
    public String groupId = "-1";// 组id
    private MySelectAdapter mSelectAdapter;
    private List<DataList.Group> groupList;
    private ListView my_collect_select;
    /**
     * Created lazily on the first group-list request and reused afterwards.
     */
    private CommunalParser1<DataList> mparser1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setView(R.layout.activity_my_collect, MyContants.UNUSE_LAYOUT);
    }

    @Override
    public void findView() {
        back_line = (LinearLayout) findViewById(R.id.back_line);
        title_imag = (ImageView) findViewById(R.id.title_imag);
        title = (TextView) findViewById(R.id.title);
        my_title_line = (LinearLayout) findViewById(R.id.my_title_line);
        my_collect_list = (ListView) findViewById(R.id.my_collect_list);
        collect_edit_view = (RelativeLayout) findViewById(R.id.collect_edit_view);
        collect_select = (LinearLayout) findViewById(R.id.collect_select);
        my_collect_select = (ListView)collect_select.findViewById(R.id.my_collect_select);

        swipe_refresh_widget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        userId = getIntent().getStringExtra("userId");
        id = getIntent().getIntExtra("id", 0);
        if (id == 1) {
            title.setText("他的收藏");
        }
        title_imag.setVisibility(View.GONE);
    }

    @Override
    public void getBaseDate() {
        // Needs the views assigned in findView; these lists are only cleared and refilled later,
        // never reassigned, and the adapters are then notified.
        swipe_refresh_widget.setOnRefreshListener(this);
        mparser = new CommunalParser<NewestTeachResult>(NewestTeachResult.class);
        mList = new ArrayList<NewestTeachResult.NewestTeach>();
        subList = new ArrayList<NewestTeachResult.NewestTeach>();
        groupList = new ArrayList<>();

        mAdapter = new HomeAdapter(mActivity, mList);
        my_collect_list.setAdapter(mAdapter);
        mSelectAdapter = new MySelectAdapter(mActivity, groupList);
        my_collect_select.setAdapter(mSelectAdapter);
        // Tag true means the group dropdown is closed; onClick casts it to boolean, so it must be
        // set before the title is clicked.
        title.setTag(true);
    }

    @Override
    public void init() {
        connectNet();
    }

    @Override
    public void setListener() {
        back_line.setOnClickListener(this);
        my_collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int selectId, long arg3) {
                if (MyContants.isShowCollect) {
                    mAdapter.notifyDataSetChanged();
                    MyContants.isShowCollect = false;
                }
                // An out-of-range position, a null item or a null tid sends an empty "tid" to
                // DesignActivity instead of failing.
                Bundle bundle = new Bundle();
                // the list shows every loaded page, so look the item up in mList
                if (selectId < mList.size()) {
                    if (mList.get(selectId) != null) {
                        if (mList.get(selectId).tid != null) {
                            bundle.putString("tid",
                                    mList.get(selectId).tid);
                        } else {
                            bundle.putString("tid", "");
                        }
                    } else {
                        bundle.putString("tid", "");
                    }
                } else {
                    bundle.putString("tid", "");
                }
                mActivity.jumpActivity(mActivity, DesignActivity.class, bundle);
            }
        });
        my_collect_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止状态
                        // Loads more only when idle with the last row visible and no request
                        // pending. Example: a first reply of 10 gives failIndex 0, success 1,
                        // index 10; a reply of 7 stops further loads.
                        if (view.getLastVisiblePosition() == view.getCount() - 1
                                && !isRequest ) {
                            if (subList.size() > 0 && subList.size() == 10) {// 当前取出的值大于0表示有数据
                                failIndex = index;
                                index = ++success * 10;
                                connectNet();
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滑动状态
                        if (MyContants.isShowCollect) {
                            mAdapter.notifyDataSetChanged();
                            MyContants.isShowCollect = false;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指接触状态
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        my_title_line.setOnClickListener(this);
        my_collect_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collect_select.setVisibility(View.GONE);
                title.setTag(true);
               // The title changes only when the group has a name; groupId comes from gId, so the
               // all-collections entry yields "-1".
               if(groupList.get(position).gName!=null){
                   title.setText(groupList.get(position).gName);
               }
                groupId = groupList.get(position).gId+"";
                title_imag.setBackgroundResource(R.drawable.arrow_white_down);

                // Clears the items and resets paging so the chosen group loads from offset 0.
                setNullData();
                index=0;
                success =0;
                connectNet();
            }
        });
    }

    @Override
    public void dealHeaderClick(int selectId) {

    }

    @Override
    public void connectNet() {
        // Both the refresh spinner and the progress dialog are hidden again by either callback
        // path.
        swipe_refresh_widget.setRefreshing(true);
        mActivity.startProgressDialog();
        isRequest = true;
        RequestParams params = new RequestParams();
        MyHttpCallback mcallback = new MyHttpCallback(0);
        // Page size is fixed at 10, matching the * 10 offset arithmetic and the size check in the
        // scroll listener.
        params.addBodyParameter("nextCounts", "10");
        params.addBodyParameter("currentCount", index + "");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("groupId", groupId+"");
        HttpNetUtils.postData(mActivity, HttpAPI.MY_COLLECT,
                params, mparser, mcallback);
    }

    @Override
    public void setNetData() {
        // Cleared first, so an unparsed reply or a non-zero code leaves subList empty, which also
        // stops further scroll loads.
        subList.clear();
        if (mparser.t == null) {
            return;
        }
        NewestTeachResult newestTeachResult = mparser.t;
        // A code of 0 means success; otherwise a non-empty statusStr is shown as a toast and
        // nothing is appended.
        if (newestTeachResult != null && newestTeachResult.code == 0) {
            if (newestTeachResult.data != null) {
                subList.addAll(newestTeachResult.data);
                // Appends rather than replaces, so pages accumulate; a refresh depends on
                // setNullData having emptied mList first.
                mList.addAll(subList);
            }
        } else {
            if (newestTeachResult != null
                    && !TextUtils.isEmpty(newestTeachResult.statusStr)) {
                toast(newestTeachResult.statusStr);
            }
        }
        mAdapter.notifyDataSetChanged();
        mActivity.stopProgressDialog();
        swipe_refresh_widget.setRefreshing(false);
        isRequest = false;
    }
    public void setNetData1() {
        groupList.clear();

        // The list is rebuilt from scratch on each load: two fixed entries, gId -1 for all
        // collections and gId 0 for the default group, come before the groups from the server.
        DataList.Group group0 = new DataList.Group();
        group0.gName = "全部收藏";
        // -1 is the same value groupId starts with, so this entry gives the same query as the first
        // screen.
        group0.gId = -1;
        groupList.add(group0);
        DataList.Group group1 = new DataList.Group();
        group1.gName = "默认";
        group1.gId = 0;
        groupList.add(group1);

        // An unparsed reply leaves only the two fixed entries; a parsed reply without datalist
        // also shows a toast.
        if (mparser1.t != null) {
            DataList groupList1 = mparser1.t;
            if (groupList1.datalist != null) {
                groupList.addAll(groupList1.datalist);
            } else {
                toast();
            }
        }
        mSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_line:
                finish();
                break;
            case R.id.my_title_line:
                // Opening fetches the group list each time before showing the dropdown; closing
                // only hides it and flips the arrow.
                if ((boolean) title.getTag()) {
                    connectNet1();
                    collect_select.setVisibility(View.VISIBLE);
                    title.setTag(false);
                    title_imag.setBackgroundResource(R.drawable.arrow_white_up);
                } else {
                    collect_select.setVisibility(View.GONE);
                    title.setTag(true);
                    title_imag.setBackgroundResource(R.drawable.arrow_white_down);
                }
                break;

            default:
                break;
        }
    }
    public void connectNet1() {
        mActivity.startProgressDialog();
        // Also blocks scroll page loads until the group reply arrives.
        isRequest = true;
        if (mparser1 == null) {
            mparser1 = new CommunalParser1<DataList>(
                    DataList.class, mActivity);
        }
        MyHttpCallback mcallback = new MyHttpCallback(1);
        RequestParams params = new RequestParams();
        // Uses the stored signed-in user id, not the userId extra sent with collection pages.
        params.addBodyParameter("userId",
                SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData1(mActivity, HttpAPI.GROUP_LIST,
                params, mparser1, mcallback);
    }

    class MyHttpCallback implements HttpCallback {
        /**
         * 0 is a collection page request and 1 is a group-list request; onFailure rolls paging
         * back only for 0.
         */
        int type;

        public MyHttpCallback(int type) {
            this.type = type;
        }

        @Override
        public void onFailure(int status) {
            // Rolls back a page offset or refresh that failed to load, so a retry asks for the same
            // page; on the first page index is already 0.
            if (type == 0 && (index > 0 || isAgain)) {
                // Example: a failed third page has index 20 and failIndex 10, so index returns to
                // 10 and success to 1, and the next scroll asks for offset 20 again.
                index = failIndex;
                success = index / 10;
                isAgain = false;
            }
            mActivity.stopProgressDialog();
            swipe_refresh_widget.setRefreshing(false);
            isRequest = false;
            mAdapter.notifyDataSetChanged();
        }


        @Override
        public void onSuccess(int status, String info) {
            if (type == 0) {
                // Old items are cleared only on a successful refresh, so a failed refresh keeps
                // what was shown.
                if (isAgain) {
                    setNullData();
                    isAgain = false;
                }
                setNetData();
            }
            if (type == 1) {
                setNetData1();
            }
            mActivity.stopProgressDialog();
            swipe_refresh_widget.setRefreshing(false);
            isRequest = false;
        }
    }

    /**
     * Empties both lists without redrawing; notifying the adapter is left to the load that
     * follows.
     */
    public void setNullData() {
        subList.clear();
        mList.clear();
    }

    @Override
    public void onRefresh() {
        // Saves the current offset so a failed refresh can restore it; isAgain defers clearing the
        // old items until the reply succeeds.
        failIndex = index;
        index = 0;
        success = 0;
        isAgain = true;
        connectNet();
    }
}
