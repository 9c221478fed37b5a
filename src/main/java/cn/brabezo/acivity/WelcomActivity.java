/*
 * First-run guide. A ViewPager shows three full-screen images, three radio buttons follow the
 * current page, and a join view shown on the last page ends the guide. Tapping the join view
 * stores false through SharePreferenceUtils.setWelSplish, starts MainActivity and finishes this
 * activity. The pages are built once in onCreate and reused by GuidePagerAdapter, whose fixed
 * count of 3 must match ids, mImageViews and mRadioButtons.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

public class WelcomActivity extends FragmentActivity {

	private ViewPager mPager;
	private GuidePagerAdapter mAdapter;
	private RadioButton radio1, radio2, radio3;
	private TextView must_jion;
	private RadioButton[] mRadioButtons;
	private ImageView[] mImageViews;
	private int[] ids = { R.drawable.wel_one, R.drawable.wel_two,
			R.drawable.wel_three };

	/**
	 * Each page is an ImageView that fills the pager. FIT_XY stretches the picture to that size
	 * without keeping its aspect ratio.
	 */
	private ImageView buildImageView(int resID) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(resID);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom);
		// SYSTEM_UI_FLAG_HIDE_NAVIGATION exists only from API level 14, hence the guard.
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		mPager = (ViewPager) findViewById(R.id.vPager);
		radio1 = (RadioButton) findViewById(R.id.radio0);
		radio2 = (RadioButton) findViewById(R.id.radio1);
		radio3 = (RadioButton) findViewById(R.id.radio2);
		must_jion = (TextView) findViewById(R.id.must_jion);
		mRadioButtons = new RadioButton[] { radio1, radio2, radio3 };
		mImageViews = new ImageView[] { buildImageView(ids[0]),
				buildImageView(ids[1]), buildImageView(ids[2]) };
		mAdapter = new GuidePagerAdapter();
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the radio indicator in step with the page the user swiped to.
				onRadioClick(arg0);
				// the join button is shown only on the last page
				if (arg0 == mImageViews.length - 1) {
					must_jion.setVisibility(View.VISIBLE);
				} else {
					must_jion.setVisibility(View.GONE);
				}
			}
		});
		must_jion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomActivity.this, MainActivity.class);
				// The flag is stored before MainActivity starts and this activity finishes.
				SharePreferenceUtils.setWelSplish(WelcomActivity.this, false);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Checks the radio button at index id. Values outside 0..2 check nothing.
	 */
	public void onRadioClick(int id) {
		for (int i = 0; i < 3; i++) {
			if (id == i) {
				mRadioButtons[i].setChecked(true);
				break;
			}
		}
	}

	class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page's view itself as its key, so identity is the match
			// test.
			return arg0 == arg1;
		}

		/**
		 * Removing the page view lets instantiateItem add the same ImageView again later, since a
		 * view can have only one parent.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mImageViews[position]);
			return mImageViews[position];
		}
	}
}
