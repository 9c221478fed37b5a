/*
 * Draws a horizontally scrolling row of text tabs for a ViewPager, with an underline indicator
 * beneath the selected tab. setViewPager installs the page listener and calls
 * notifyDataSetChanged, which rebuilds one TextView per adapter page inside the single
 * LinearLayout child. While the pager scrolls, onPageScrolled stores the page and fraction, and
 * onDraw slides the underline between the current tab and the next one. onPageSelected recolors
 * the tabs and centres the chosen one. Style setters restyle the existing tabs, repaint, or, for
 * shouldExpand, rebuild the tabs, because layout params are set only when a tab is created.
 */
package cn.brabezo.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：标签文字取自适配器的getPageTitle，点击标签切换页面，下方指示条跟随滑动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * The page index and its 0..1 fraction toward the next page; PageListener writes both and
	 * onDraw reads them.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private Paint rectPaint;
	private boolean shouldExpand = false;
	/**
	 * All sizes are pixels; textSize is applied with COMPLEX_UNIT_PX, so it is not scaled like sp.
	 */
	private int tabPadding = 20;
	private int textSize = 28;
	private int indicatorHeight = 6;
	// 指示条左右各缩进的宽度
	private int lineWith = 0;
	private int textColorNormal = Color.GRAY;
	private int textColorChoose = Color.BLACK;
	private int indicatorColor = Color.BLACK;

	private final PageListener pageListener = new PageListener();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// A HorizontalScrollView is a ViewGroup and skips onDraw by default; without this the
		// indicator would never be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// This container is the scroll view's only child; every tab index used below is a child
		// index in it.
		addView(tabsContainer);
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This is a setter on the pager, so it replaces any page listener installed before.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/**
	 * 按适配器当前的页面标题重建标签
	 */
	public void notifyDataSetChanged() {
		if (pager == null) {
			return;
		}
		// Clearing first keeps the child count equal to tabCount, which the index-based insert in
		// addTab and the bounds checks in onDraw and scrollToChild rely on.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A missing adapter gives zero tabs, and onDraw then draws no indicator.
		tabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		// Puts the indicator back on the pager's current page with no offset, so it does not keep
		// a position from before the rebuild.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabStyles();
		invalidate();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		LinearLayout.LayoutParams params;
		// A zero width with weight 1 makes all tabs split the container width equally; otherwise
		// each tab is as wide as its text plus padding.
		if (shouldExpand) {
			params = new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f);
		} else {
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		}
		tabsContainer.addView(tab, position, params);
	}

	private void updateTabStyles() {
		// The selected color follows the pager's current item, not currentPosition, which can
		// point at a page that is only partly scrolled into view.
		int selected = pager == null ? 0 : pager.getCurrentItem();
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextColor(i == selected ? textColorChoose : textColorNormal);
		}
	}

	private void scrollToChild(int position) {
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(position);
		// Centres the tab in the visible width. For example, a tab with left 500 and width 100 in
		// a 400-wide strip scrolls to 500 - 150 = 350.
		smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0
				|| currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		int height = getHeight();
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Interpolates both edges toward the next tab. With offset 0.25, a current tab spanning
		// 0..100 and a next tab spanning 100..220, the line runs from 25 to 0.25*220 + 0.75*100 =
		// 130.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft()
					+ (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight()
					+ (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		// lineWith insets the line by the same amount at both ends; the line fills the bottom
		// indicatorHeight pixels of the view.
		canvas.drawRect(lineLeft + lineWith, height - indicatorHeight,
				lineRight - lineWith, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Only the indicator follows the drag here; tab colors and scrolling change only in
			// onPageSelected.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			scrollToChild(position);
			invalidate();
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// A rebuild is needed because the expand mode decides each tab's layout params when addTab
		// creates it.
		notifyDataSetChanged();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		// Padding, size and color setters restyle the tabs already built, without rebuilding them.
		updateTabStyles();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setLineWith(int lineWithPx) {
		this.lineWith = lineWithPx;
		invalidate();
	}

	public void setTextColorNoraml(int textColor) {
		this.textColorNormal = textColor;
		updateTabStyles();
	}

	public void setTextColorChoose(int textColor) {
		this.textColorChoose = textColor;
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}
}
