/*
 * A ListView that listens to its own scrolling and calls OnLoadNextListener.onLoadNext whenever
 * the last row is visible, so the caller can fetch the next page.
 */
package cn.brabezo.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PageListView extends ListView implements AbsListView.OnScrollListener {

	private OnLoadNextListener mLoadNextListener;
	
	public PageListView(Context context) {
		super(context);
		init();
	}
	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public PageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// A ListView holds a single scroll listener, so calling setOnScrollListener from outside
		// would replace this one and stop the callbacks.
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first 10 plus 5 visible against a total of 15 fires. It does not fire for
		// an empty list or one holding only headers and footers, and it fires on every onScroll
		// call while the end stays visible.
		if (firstVisibleItem + visibleItemCount >= totalItemCount 
				&& totalItemCount != 0 && 
				totalItemCount != getHeaderViewsCount() + getFooterViewsCount()) {
			if (mLoadNextListener != null) {
				mLoadNextListener.onLoadNext();
			}
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	public void setLoadNextListener(OnLoadNextListener listener) {
		mLoadNextListener = listener;
	}
	
	public interface OnLoadNextListener {
		void onLoadNext();
	}

}
