/*
 * Builds a tabbed help screen from the list in the "mList" intent extra. Each entry gets one
 * DHOneFragment, created from that entry's wid and titled with its name. getBaseDate creates all
 * the fragments up front and hands them to a FragmentPagerAdapter. It then styles the
 * PagerSlidingTabStrip and binds it to the pager. Nothing is loaded over the network; the
 * lifecycle hooks for listeners, init and network are empty.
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
import cn.brabezo.fragment.DHThreeFragment;
import cn.brabezo.fragment.DHTwoFragment;
import cn.brabezo.model.HelpStringResult;
import cn.brabezo.myview.PagerSlidingTabStrip;
import cn.brabezo.utils.ScreenInfo;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计助手
 */
public class DesignHelpActivity extends BaseActivity {
	private PagerSlidingTabStrip mSlidingTabStrip;
	private ViewPager mViewPager;
	private CouponPageAdapter mPageAdapter;
	private List<Fragment> mOrderFragments;
	DHOneFragment fragment1;
	DHTwoFragment fragment2;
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
		// A missing extra becomes an empty list, which gives a pager with no tabs instead of a
		// null list.
		mList = (List<HelpStringResult>) getIntent().getSerializableExtra("mList");
		mOrderFragments = new ArrayList<Fragment>();
		if(mList==null){
			mList = new ArrayList<HelpStringResult>();
		}
		// mOrderFragments gets exactly one fragment per mList entry, in the same order, which
		// keeps getItem and getPageTitle aligned with getCount.
		for (int i = 0; i < mList.size(); i++) {
			fragment1 = DHOneFragment.newInstance(mList.get(i).wid);
			mOrderFragments.add(fragment1);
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
		// The strip reads its tabs from the pager, so the adapter must already be set on
		// mViewPager.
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
			// The count comes from mList, which holds because mOrderFragments has the same size.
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
