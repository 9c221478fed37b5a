/*
 * Runs a search screen that takes a term from the edit box or from a tapped history row and sends
 * it to two fragments shown as tabs, one for content and one for users. Before a search, the
 * history panel (before_search) is visible; a search hides it, shows the result pages
 * (back_search), hides the keyboard, resets each fragment's list and paging fields and calls its
 * connectNet. The history lives in the static list MyContants.searchHistory: MyAdapter reads it,
 * onClick appends to it or clears it, and the delete button brings the history panel back.
 */
package cn.brabezo.acivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.fragment.SearchContentFragment;
import cn.brabezo.fragment.SearchUserFragment;
import cn.brabezo.myview.PagerSlidingTabStrip;
import cn.brabezo.utils.ScreenInfo;
import cn.cylavel.R;

public class StudySearchActivity extends BaseActivity {
	private TextView study_search_text;
	private EditText edit_search_conten;
	/**
	 * before_search holds the history list and back_search holds the tabbed results; the code
	 * toggles them so only one shows at a time.
	 */
	private LinearLayout before_search, back_search;
	private ListView before_list;
	private TextView study_search_clear;
	private BaseActivity mActivity;
	private MyAdapter mAdapter;
	SearchContentFragment fragment;
	SearchUserFragment fragment1;
	private ViewPager mViewPager;
	/**
	 * The length of titles sets the pager's page count at two, and its order must match
	 * mOrderFragments: index 0 is content, index 1 is users.
	 */
	String[] titles = { "内容", "用户" };
	private CouponPageAdapter mPageAdapter;
	PagerSlidingTabStrip mSlidingTabStrip;
	private LinearLayout back_line;
	private Fragment[] mOrderFragments;
	private Button square_search_delete;

	@Override
	public void findView() {
		study_search_text = (TextView) findViewById(R.id.study_search_text);
		edit_search_conten = (EditText) findViewById(R.id.edit_search_conten);
		before_search = (LinearLayout) findViewById(R.id.before_search);
		back_search = (LinearLayout) findViewById(R.id.back_search);
		before_list = (ListView) findViewById(R.id.before_list);
		study_search_clear = (TextView) findViewById(R.id.study_search_clear);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		square_search_delete = (Button) findViewById(R.id.square_search_delete);

		mSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding);
		back_line = (LinearLayout) findViewById(R.id.back_line);
	}

	@Override
	public void setListener() {
		back_line.setOnClickListener(this);
		square_search_delete.setOnClickListener(this);
		study_search_clear.setOnClickListener(this);
		study_search_text.setOnClickListener(this);
		before_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				before_search.setVisibility(View.GONE);
				back_search.setVisibility(View.VISIBLE);
				// The pager is refreshed only after back_search becomes visible, so its pages are
				// laid out in the shown panel.
				mPageAdapter.notifyDataSetChanged();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The term is taken from the history entry at the tapped position, so both tabs
				// search for it without touching the edit box. The paging state is reset first, so
				// the search starts at its first page.
				fragment.mList.clear();
				fragment.index = 0;
				fragment.success = 0;
				fragment.connectNet(MyContants.searchHistory.get(position));
				fragment1.mList.clear();
				fragment1.index = 0;
				fragment1.success = 0;
				fragment1.connectNet(MyContants.searchHistory.get(position));

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_line:
			finish();
			break;
		case R.id.study_search_text:
			// Because of trim, input of only spaces counts as empty and only shows the toast.
			if (TextUtils.isEmpty(edit_search_conten.getText().toString()
					.trim())) {
				toast("搜索内容不能为空");
			} else {
				before_search.setVisibility(View.GONE);
				back_search.setVisibility(View.VISIBLE);
				mPageAdapter.notifyDataSetChanged();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Old results are cleared and the paging state (index, success) reset before the new
				// request, so results for the new term start at its first page and do not mix.
				fragment.mList.clear();
				fragment.index = 0;
				fragment.success = 0;
				fragment.connectNet(edit_search_conten.getText().toString()
						.trim());
				fragment1.mList.clear();
				fragment1.index = 0;
				fragment1.success = 0;
				fragment1.connectNet(edit_search_conten.getText().toString()
						.trim());
				// Remember the search term in the history unless it is already there
				int j = 0;
				// j counts exact, case-sensitive matches. With history ["a","b"] and term "b", j
				// ends at 1 and nothing is added; with term "c", j stays 0 and "c" is appended at
				// the end.
				for (int i = 0; i < MyContants.searchHistory.size(); i++) {
					if (MyContants.searchHistory.get(i).equals(
							edit_search_conten.getText().toString().trim())) {
						j++;
					}
				}
				if (j == 0) {
					MyContants.searchHistory.add(edit_search_conten.getText()
							.toString().trim());
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.square_search_delete:
			// Emptying the input returns to the history panel and shows the clear link again,
			// whether or not any history is left.
			edit_search_conten.setText("");
			edit_search_conten.setHint("搜索内容或用户");
			square_search_delete.setVisibility(View.GONE);
			study_search_clear.setVisibility(View.VISIBLE);
			before_search.setVisibility(View.VISIBLE);
			back_search.setVisibility(View.GONE);
			break;
		case R.id.study_search_clear:
			// The list is static and shared, so clearing it empties the history for every reader,
			// not only this adapter.
			MyContants.searchHistory.clear();
			mAdapter.notifyDataSetChanged();
			// The clear link stays hidden until the delete button or getBaseDate shows it again.
			study_search_clear.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void getBaseDate() {
		// The fragments are built before the pager adapter because getItem hands out these exact
		// instances, so fragment and fragment1 are the objects the tabs display.
		fragment = new SearchContentFragment();
		fragment1 = new SearchUserFragment();
		mOrderFragments = new Fragment[] { fragment, fragment1 };
		mSlidingTabStrip.setTextSize(ScreenInfo.dip2px(this, 14));
		mSlidingTabStrip.setShouldExpand(true);
		mSlidingTabStrip.setTabPaddingLeftRight(ScreenInfo.dip2px(this, 10));
		mSlidingTabStrip.setTextColorNoraml(getResources().getColor(
				R.color.c4c4c4c));
		mSlidingTabStrip.setTextColorChoose(getResources().getColor(
				R.color.cfe9500));
		mSlidingTabStrip.setIndicatorColor(getResources().getColor(
				R.color.cfd9500));
		// The clear link shows only when there is history to clear, whether the list is null or
		// empty.
		if (MyContants.searchHistory == null || MyContants.searchHistory.size() == 0) {
			study_search_clear.setVisibility(View.GONE);
		} else {
			study_search_clear.setVisibility(View.VISIBLE);
		}
		mPageAdapter = new CouponPageAdapter(this);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);
		// The tab strip is bound only after the pager has its adapter, because it builds its tabs
		// from the pager's pages and titles.
		mSlidingTabStrip.setViewPager(mViewPager);
		mSlidingTabStrip.notifyDataSetChanged();
		// init attaches mAdapter to before_list, so init must run after this method, or the list
		// gets a null adapter.
		mAdapter = new MyAdapter();
	}

	@Override
	public void init() {
		before_search.setVisibility(View.VISIBLE);
		// The result pages stay hidden until the first search or history tap switches them to
		// VISIBLE.
		back_search.setVisibility(View.INVISIBLE);
		before_list.setAdapter(mAdapter);
	}

	@Override
	public void connectNet() {

	}

	@Override
	public void setNetData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_study_search, MyContants.UNUSE_LAYOUT);
		// MyAdapter uses mActivity as the context for inflating its rows.
		mActivity = this;
	}

	@Override
	public void dealHeaderClick(int view) {

	}

	/**
	 * Shows MyContants.searchHistory in order, one row per entry, with the same clock icon on
	 * every row.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null history list counts as zero rows, so getView is never asked for a row.
			return MyContants.searchHistory != null ? MyContants.searchHistory.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return MyContants.searchHistory != null ? MyContants.searchHistory
					.get(position) : position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView line_back;
			ImageView study_search_state;
			TextView study_search_name;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their views are cached in the tag; recycled rows
			// reuse the cached holder and only rebind the icon and text.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_simple, null);
				holder.line_back = (TextView) convertView
						.findViewById(R.id.line_back);
				holder.study_search_state = (ImageView) convertView
						.findViewById(R.id.study_search_state);
				holder.study_search_name = (TextView) convertView
						.findViewById(R.id.study_search_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.study_search_state.setBackgroundResource(R.drawable.ficon_time);
			holder.study_search_name.setText(MyContants.searchHistory.get(position));
			return convertView;
		}
	}

	class CouponPageAdapter extends FragmentPagerAdapter {

		public CouponPageAdapter(FragmentActivity fragmentActivity) {
			// The constructor argument is ignored; pages are managed by this activity's support
			// fragment manager.
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the manager has no fragment yet for the
			// position, and it returns the prebuilt instances instead of new ones.
			return mOrderFragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
