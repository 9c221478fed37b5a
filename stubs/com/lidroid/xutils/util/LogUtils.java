/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: the two log calls the
 * app makes, written to android.util.Log.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "xUtils";

	public static void i(String content) {
		Log.i(TAG, content);
	}

	public static void e(String content) {
		Log.e(TAG, content);
	}
}
