/*
 * Wraps code and status with a list of SearchUser entries; the id field is spelled Uid here,
 * distinct from uId in LoginResult.User.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class SearchUserResult implements Serializable {
	public int code;
	public String statusStr;
	public List<SearchUser> data;
	
	public static class SearchUser implements Serializable {
		public String Uid;
		public String loginName;
		public String trueName;
		public String briefIntroduction;
		public String nickName;
		public String userHeadPicSmall;
	}
}
