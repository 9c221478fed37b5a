/*
 * A ListView that adds only the three standard constructors, and declares a nested adapter
 * contract that marks which view types are section titles and supplies a title view for a
 * position.
 */
package cn.brabezo.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表，标题行由适配器通过PinnedSectionListAdapter标出
 */
public class CalendarListView extends ListView {

	/**
	 * 分组适配器
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * 该类型的行是否为分组标题
		 */
		boolean isItemViewTypePinned(int viewType);

		/**
		 * 分组标题的View
		 */
		View getTitleView(int position);
	}

	public CalendarListView(Context context) {
		super(context);
	}

	public CalendarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Used when the view is created with a default style attribute as well as XML attributes.
	 */
	public CalendarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
