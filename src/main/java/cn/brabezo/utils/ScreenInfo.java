/*
 * Converts dp to pixels with the display density, and reads the default display's metrics for an
 * activity.
 */
package cn.brabezo.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class ScreenInfo {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 10.3dp at density 1.5 is 15.45, which gives 15.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取屏幕尺寸
	 */
	public static DisplayMetrics getScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
