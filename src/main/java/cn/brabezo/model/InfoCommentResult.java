/*
 * Holds a list of InfoComment entries with the same field names as DesignXTComResult.DesignXTCom,
 * except that isReplay_coment is an int here and a string there.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class InfoCommentResult implements Serializable {
	public List<InfoComment> datalist;
	
	public static class InfoComment implements Serializable {
		public String reply_comment_content;
		public int isReplay_coment;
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
