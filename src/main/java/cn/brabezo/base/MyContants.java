/*
 * Holds app-wide shared values: a search-history list, two flags, key strings for user fields,
 * header-layout type codes and a long run of integer codes. Every field is public static and not
 * final, so any class can read or reassign it, and all of them share one value per process.
 */
package cn.brabezo.base;

import java.util.ArrayList;
import java.util.List;

public class MyContants {
	/**
	 * A single mutable list shared by every user of this class; callers add to and read from the
	 * same instance.
	 */
	public static List<String> searchHistory = new ArrayList<String>();
	public static boolean isShowCollect;
	public static int formWX;
	// 用户信息
	public static String ZBN = "cylavel";
	public static String IS_FIRST = "IS_FIRST";
	/**
	 * Key names for the stored user fields; each value is distinct, so no two fields share a key.
	 */
	public static String USER_ID = "user_id";
	public static String USER_NAME = "user_name";
	public static String USER_PIC = "user_pic";
	public static String USER_LOC = "user_loc";
	public static String USER_PHONE = "user_phone";
	public static String USER_QQ = "user_qq";
	public static String USER_WX = "user_wx";
	public static String USER_MAIL = "user_mail";
	/**
	 * Type codes for the header layout; BaseActivity passes the chosen code unchanged to
	 * BaseLayout.
	 */
	public static int UNUSE_LAYOUT = 1000;
	public static int TITLE_ONLE_LEFT = 1002;
	public static int TITLE_ALL_IMAGE = 1003;
	public static int TITLE_TEXT_ALL = 8888;
	public static int TITLE_LEFT_TEXT = 9999;
	public static int TITLE_ALL_TEXT = 1004;
	/**
	 * BaseActivity.onClick passes these two codes to dealHeaderClick for the back and right header
	 * areas.
	 */
	public static int TITLE_LEFT = 1005;
	public static int TITLE_RIGHT = 1006;
	
	
	/**
	 * Codes are paired as SET_x and x_SET, with consecutive values from 1007 to 1016.
	 */
	public static int SET_CLASS = 1007;
	public static int CLASS_SET= 1008;
	public static int SET_LOCATION = 1009;
	public static int LOCATION_SET= 1010;
	public static int SET_STUDY = 1011;
	public static int STUDY_SET= 1012;
	public static int SET_SUBJECT = 1013;
	public static int SUBJECT_SET= 1014;
	public static int SET_TYPE = 1015;
	public static int TYPE_SET = 1016;
	
	public static int isZhuCe = 1017;
	public static int goZhuCe = 1018;
	public static int isForget =1019;
	public static int goForget = 1020;
	public static int goBindNum = 1021;
	public static int isBindNum = 1022;
	public static int goPermiss = 1023;
	public static int isPermiss = 1024;
	
	public static int goPhotoAlbum = 1025;
	public static int goPhotoGraph = 1026;
	public static int REQUEST_CORP = 1027;
	public static int GO_INFO_LOGIN = 1028;
	
	public static int IS_LOGIN = 1029;
	
	
	
	public static int KETI = 1031;
	/**
	 * 10321 sits outside the 1031 to 1046 run, so it does not collide with XUEQING's 1032.
	 */
	public static int JIAOCAI = 10321;
	public static int XUEQING = 1032;
	public static int JIAOZHONG = 1033;
	public static int JIAONAN = 1034;
	public static int XUEMU = 1035;
	public static int JIAOCE = 1036;
	public static int RUANJIAN = 1037;
	public static int YINGJIAN = 1038;
	public static int JIAOGONG = 1039;
	public static int JIAOGUO = 1040;
	public static int JIAOPING = 1041;
	public static int WX_SUCCESS = 1042;
	public static int EDIT_TAG = 1043;
	public static int SEND_SUCCESS = 1044;
	public static int DESIGN_PLAN = 1045;
	public static int FANSI = 1046;
}
