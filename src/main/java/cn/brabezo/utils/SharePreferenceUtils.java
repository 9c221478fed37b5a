/*
 * Stores user profile fields and a first-launch flag in one private SharedPreferences file named
 * by ZBN, with keys taken from MyContants. Each setter writes one key with commit(), which writes
 * synchronously on the calling thread before it returns. Each getter reads the same key with a
 * default: true for the first-launch flag and an empty string for the text fields, so an unset
 * field and a stored empty string read the same.
 */
package cn.brabezo.utils;

import static cn.brabezo.base.MyContants.*;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference封装
 * 
 */
public class SharePreferenceUtils {

	// 是否首次启动
	public static void setWelSplish(Context context, Boolean value) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		// The Boolean is auto-unboxed here, so passing null throws NullPointerException; the
		// boolean that commit returns is ignored.
		share.edit().putBoolean(IS_FIRST, value).commit();
	}

	public static boolean getWelSplish(Context context) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports a first launch until setWelSplish(context,
		// false) is called.
		return share.getBoolean(IS_FIRST, true);
	}

	// 用户图片
	public static void setUserPic(Context context, String value) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		share.edit().putString(USER_PIC, value).commit();
	}

	public static String getUserPic(Context context) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		return share.getString(USER_PIC, "");
	}

	// 名字
	public static void setUserName(Context context, String value) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		share.edit().putString(USER_NAME, value).commit();
	}

	public static String getUserName(Context context) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		return share.getString(USER_NAME, "");
	}

	// 地点
	public static void setUserLoc(Context context, String value) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		share.edit().putString(USER_LOC, value).commit();
	}

	public static String getUserLoc(Context context) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		return share.getString(USER_LOC, "");
	}
	// 编号
	public static void setUserId(Context context, String value) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		// The ID is kept as text, so a caller that needs a number must parse it and handle the
		// empty default.
		share.edit().putString(USER_ID, value).commit();
	}

	public static String getUserId(Context context) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		return share.getString(USER_ID, "");
	}

	// 联系电话
	public static void setUserPhone(Context context, String value) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		// Stored as text, which keeps a leading 0 or "+" in the number.
		share.edit().putString(USER_PHONE, value).commit();
	}

	public static String getUserPhone(Context context) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		return share.getString(USER_PHONE, "");
	}

	// 邮箱
	public static void setUserMail(Context context, String value) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		share.edit().putString(USER_MAIL, value).commit();
	}

	public static String getUserMail(Context context) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		return share.getString(USER_MAIL, "");
	}

	// QQ号码
	public static void setUserQQ(Context context, String value) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		share.edit().putString(USER_QQ, value).commit();
	}

	public static String getUserQQ(Context context) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		return share.getString(USER_QQ, "");
	}

	// 微信号
	public static void setUserWX(Context context, String value) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		share.edit().putString(USER_WX, value).commit();
	}

	public static String getUserWX(Context context) {
		SharedPreferences share = context.getSharedPreferences(ZBN,
				Context.MODE_PRIVATE);
		return share.getString(USER_WX, "");
	}
}
