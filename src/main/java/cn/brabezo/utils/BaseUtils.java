/*
 * Checks a phone number with a whole-string regex after rejecting null or empty input.
 */
package cn.brabezo.utils;

import android.text.TextUtils;

/**
 * 基础工具
 */
public class BaseUtils {

	/**
	 * 验证手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		}
		return mobiles.matches("1[3-9]\\d{9}");
	}
}
