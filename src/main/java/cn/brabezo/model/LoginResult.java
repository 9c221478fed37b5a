/*
 * Wraps an int code and a status string with data as a list of User records, so callers take the
 * user from a list element rather than a single field and must allow for a list that is null or
 * empty. Every User field is a String, counts such as loginCount, follow_count and fans_count
 * included, so any arithmetic on them needs parsing first.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class LoginResult implements Serializable {
	public int code;
	public String statusStr;
	public List<User> data;

	public static class User implements Serializable {

		public String loginCount;

		public String teachingAge;

		public String degree;

		public String subjectVersion;

		public String userIntegral;

		public String teachingClasses;

		public String reserve5;

		public String uId;

		public String trueName;

		public String userHeadPicMiddle;

		public String subject;

		public String reserve4;

		public String lastTime;

		public String reserve1;

		public String weixinCode;

		public String userHeadPicSmall;

		public String headPhoto;

		public String userHeadPicbig;

		public String briefIntroduction;

		public String nickName;

		public String qqCode;

		public String reserve2;

		public String createTime;

		public String teachingArea;

		public String reserve3;

		public String loginName;

		public String inviteUser;

		public String mobileNum;

		public String follow_count;
		
		public String fans_count;
		public String loginTime;
		
		public String reserve6;
	}

}
