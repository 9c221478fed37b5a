/*
 * Home screen with three swipeable tabs, each backed by a fragment, and a radio button for each
 * tab. mCurrentTab links the two controls: a button click sets it, refreshes the checks and moves
 * the pager, and a swipe sets it through onPageSelected and refreshes the checks. getBaseDate
 * builds the button and fragment arrays, with matching indices, before init attaches the adapter.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.fragment.AttentFragment;
import cn.brabezo.fragment.SquareFragment;
import cn.brabezo.fragment.StudyFragment;
import cn.cylavel.R;

public class HomePageActivity extends BaseActivity {
	private int mCurrentTab;// 当前页
	private StudyFragment mStudyFragment; // 教学生活
	private AttentFragment mAttentFragment; // 关注
	private SquareFragment mSquareFragment; // 广场

	private Fragment[] mFragment; // 界面数组

	private RadioButton[] mRadioButtons; // 按钮数组
	private RadioButton text_home_teach, text_home_attent, text_home_square;
	private ViewPager vPager;
	private MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_homepage, MyContants.UNUSE_LAYOUT);
	}

	@Override
	public void findView() {
		text_home_teach = (RadioButton) findViewById(R.id.text_home_teach);
		text_home_attent = (RadioButton) findViewById(R.id.text_home_attent);
		text_home_square = (RadioButton) findViewById(R.id.text_home_square);
		vPager = (ViewPager) findViewById(R.id.vPager);
	}

	@Override
	public void getBaseDate() {
		// Index i here must match index i in mFragment and the tab numbers used in onClick.
		mRadioButtons = new RadioButton[] { text_home_teach, text_home_attent,
				text_home_square };
		mStudyFragment = new StudyFragment();
		mAttentFragment = new AttentFragment();
		mSquareFragment = new SquareFragment();

		mFragment = new Fragment[] { mStudyFragment, mAttentFragment,
				mSquareFragment };
		mAdapter = new MyAdapter(getSupportFragmentManager());
	}

	@Override
	public void init() {
		// mCurrentTab starts at 0, so the first button is checked before the pager is shown.
		onRadioClick();
		vPager.setAdapter(mAdapter);
		// With three pages, a limit of 2 keeps every fragment alive once created.
		vPager.setOffscreenPageLimit(2);
	}

	@Override
	public void connectNet() {

	}

	@Override
	public void setNetData() {

	}

	@Override
	public void setListener() {
		text_home_teach.setOnClickListener(this);
		text_home_attent.setOnClickListener(this);
		text_home_square.setOnClickListener(this);
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				mCurrentTab = arg0;
				onRadioClick();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void dealHeaderClick(int code) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_home_teach:
			// Clicking the current tab does nothing. setCurrentItem also fires onPageSelected,
			// which repeats the same check update.
			if (mCurrentTab != 0) {
				mCurrentTab = 0;
				onRadioClick();
				vPager.setCurrentItem(mCurrentTab);
			}
			break;
		case R.id.text_home_attent:
			if (mCurrentTab != 1) {
				mCurrentTab = 1;
				onRadioClick();
				vPager.setCurrentItem(mCurrentTab);
			}
			break;
		case R.id.text_home_square:
			if (mCurrentTab != 2) {
				mCurrentTab = 2;
				onRadioClick();
				vPager.setCurrentItem(mCurrentTab);
			}
			break;
		default:
			break;
		}
	}

	public void onRadioClick() {
		// The bound 3 matches the lengths of both arrays and getCount.
		for (int i = 0; i < 3; i++) {
			if (mCurrentTab == i) {
				mRadioButtons[i].setChecked(true);
			} else {
				mRadioButtons[i].setChecked(false);
			}
		}
	}

	// 设置适配器
	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the instances built in getBaseDate; FragmentPagerAdapter asks only when no
			// fragment is attached for that position yet.
			return mFragment[arg0];
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public int getItemPosition(Object object) {
			// The default answer is POSITION_UNCHANGED, so a data-set change never replaces an
			// existing page.
			return super.getItemPosition(object);
		}
	}
}
