/*
 * Pairs an int code and a status string with a list of DesignXTCom entries, all of whose fields
 * are strings. The outer class is not Serializable, so only the entries can be serialized on their
 * own.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class DesignXTComResult {
	public int code;
	public String statusStr;
	public List<DesignXTCom> data;
	
	public static class DesignXTCom implements Serializable {
		public String reply_comment_content;
		public String isReplay_coment;
		public String design;
		public String comment_content;
		public String design_id;
		public String reply_comment_author;
		public String userpic;
		public String reply_comment_id;
		public String time;
		public String userid;
		public String username;
		public String currrent_comment_id;
	}
}
