/*
 * Builds the same kind of tabbed help screen from the pages in the "mList" intent extra. The
 * second tab is filled with a DHOneFragment1 built from the whole "mList1" extra. Every other tab
 * gets a DHOneFragment for its own entry's wid. All fragments are made in getBaseDate and handed
 * to a FragmentPagerAdapter, which is bound to the styled PagerSlidingTabStrip. No network request
 * is made, and the listener, init and network hooks are empty.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.fragment.DHFourFragment;
import cn.brabezo.fragment.DHOneFragment;
import cn.brabezo.fragment.DHOneFragment1;
import cn.brabezo.fragment.DHThreeFragment;
import cn.brabezo.model.HelpResult;
import cn.brabezo.model.HelpStringResult;
import cn.brabezo.myview.PagerSlidingTabStrip;
import cn.brabezo.utils.ScreenInfo;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计助手
 */
public class DesignHelpActivity1 extends BaseActivity {
	private PagerSlidingTabStrip mSlidingTabStrip;
	private ViewPager mViewPager;
	private CouponPageAdapter mPageAdapter;
	private List<Fragment> mOrderFragments;
	List<HelpResult.HelpRe> mList1;
	DHOneFragment fragment1;
	private List<HelpStringResult> mList;
	DHThreeFragment fragment3;
	DHFourFragment fragment4;
	private BaseActivity mActivity;
	String[] titles={"相关原理","原创策略","参考策略","案例分享"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_design_help, MyContants.TITLE_ONLE_LEFT);
		setTitle("设计助手");
	}

	@Override
	public void dealHeaderClick(int clickedId) {
		if (clickedId == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	@Override
	public void findView() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding);
	}

	@Override
	public void getBaseDate() {
		mList = (List<HelpStringResult>) getIntent().getSerializableExtra("mList");
		// Either extra may be absent. Each falls back to an empty list, so DHOneFragment1 is never
		// given null.
		mList1= (List<HelpResult.HelpRe>) getIntent().getSerializableExtra("mList1");
		mOrderFragments = new ArrayList<Fragment>();
		if(mList==null){
			mList = new ArrayList<HelpStringResult>();
		}
		if(mList1==null){
			mList1 = new ArrayList<HelpResult.HelpRe>();
		}
		// the second tab shows the help list, all others a single help page
		for (int i = 0; i < mList.size(); i++) {
			// Example: with four entries, tabs 0, 2 and 3 show single pages from their wids and
			// tab 1 shows mList1. With only one entry, mList1 is not shown at all. The second
			// tab's title still comes from mList.get(1).name.
			if(i!=1){
				fragment1 = DHOneFragment.newInstance(mList.get(i).wid);
				mOrderFragments.add(fragment1);
			}else{
				mOrderFragments.add(DHOneFragment1.newInstance(mList1));
			}
		}
		mPageAdapter = new CouponPageAdapter(this);
		mViewPager.setAdapter(mPageAdapter);
		mSlidingTabStrip.setShouldExpand(true);
		// Sizes are given in dp and converted to pixels for the current screen.
		mSlidingTabStrip.setTabPaddingLeftRight(ScreenInfo.dip2px(this, 10f));
		mSlidingTabStrip.setTextSize(ScreenInfo.dip2px(this, 16f));
		mSlidingTabStrip.setIndicatorHeight(ScreenInfo.dip2px(this, 3f));
		mSlidingTabStrip.setLineWith(ScreenInfo.dip2px(this, 10f));
		mSlidingTabStrip.setTextColorNoraml(getResources().getColor(R.color.c4c4c4c));
		mSlidingTabStrip.setTextColorChoose(getResources().getColor(R.color.cfe9500));
		mSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.cfd9500));
		// The adapter must already be on mViewPager, since the strip builds its tabs from it.
		mSlidingTabStrip.setViewPager(mViewPager);
		mSlidingTabStrip.notifyDataSetChanged();
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void connectNet() {
		
	}

	@Override
	public void setNetData() {
		
	}
	class CouponPageAdapter extends FragmentPagerAdapter {
		public CouponPageAdapter(FragmentActivity activity) {
			// Pages are managed through this activity's support fragment manager.
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {
			// mList.size() equals the fragment count because the loop adds one fragment per entry,
			// whichever branch runs.
			return mList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mOrderFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mList.get(position).name;
		}
	}
}
