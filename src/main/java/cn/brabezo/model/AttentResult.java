/*
 * Holds a list of Attent records, each a flat set of user and relation fields kept mostly as
 * strings; group_id and both_status are ints and read 0 when unset.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class AttentResult implements Serializable {
	public List<Attent> datalist;

	public static class Attent implements Serializable {
		public String to_user_id;
		public int group_id;
		public String from_user_id;
		public int both_status;
		public String rid;
		public String true_name;
		public String login_name;
		public String create_time;
		public String brief_introduction;
		public String user_id;
		public String user_head_pic_small;
	}
}
