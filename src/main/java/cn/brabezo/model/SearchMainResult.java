/*
 * Holds a list of SearchMain entries with the same field names as AttentResult.Attent, but here
 * both_status and group_id are strings rather than ints.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class SearchMainResult implements Serializable {
	public List<SearchMain> datalist;
	
	
	public static class SearchMain implements Serializable {
		public String brief_introduction;
		public String to_user_id;
		public String both_status;
		public String user_id;
		public String group_id;
		public String create_time;
		public String true_name;
		public String rid;
		public String from_user_id;
		public String login_name;
		public String user_head_pic_small;
	}
}
