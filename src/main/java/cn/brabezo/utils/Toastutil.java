package cn.brabezo.utils;

import android.content.Context;
import android.widget.Toast;

import cn.cylavel.R;

public class Toastutil {
	public static void showToast(Context context, String mString) {
		Toast.makeText(context, mString, Toast.LENGTH_SHORT).show();
	}

	public static void showToastNetError(Context context) {
		Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 是否是快速点击
	 */
	public static long lastClickTime;
	public static int clickCount = 1;
	/**
	 * Counts clicks under 800 ms apart. After a pause, clicks at 0, 300, 600, 900, 1200 and 1500
	 * ms move clickCount from 0 to 5, so only the sixth returns true.
	 */
	public static boolean isFastDoubleClick() {
		boolean isFast = false;
		long time = System.currentTimeMillis();

		long timeD = time - lastClickTime;
		// A zero or negative gap counts as slow and restarts the count.
		if (0 < timeD && timeD < 800) {

			clickCount++;
			if (clickCount == 5) {
				clickCount = 0;
				isFast = true;
			} else {
				lastClickTime = time;
			}
		} else {
			clickCount = 0;
			if (clickCount == 0) {
				lastClickTime = time;
			} else {
				lastClickTime = 0;
			}

		}
		return isFast;

	}
}
