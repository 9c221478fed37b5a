/*
 * Wraps code and status with a list of UserInfo records that mix naming styles, snake_case beside
 * teachingAge and groupId. isAttent and groupId are ints that read 0 when unset, while counts such
 * as fans_count stay strings.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class UserInfoResult implements Serializable {
	public int code;
	public String statusStr;
	public List<UserInfo> data;
	
	public static class UserInfo implements Serializable {
		public String user_id;
		public String true_name;
		public String fans_count;
		public String favorite_count;
		public String subject;
		public String teaching_area;
		public String design_count;
		public String login_name;
		public String brief_introduction;
		public int isAttent;
		public String teachingAge;
		public String follow_count;
		public int groupId;
		public String reserve4;
		public String subject_version;
		public String head_img_small;
		public String teaching_classes;
	}
}
