/*
 * Holds a list of Comment records; every field, ids and times included, is a String, and any field
 * that is not set stays null.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class CommentResult implements Serializable {
	public List<Comment> datalist;
	
	public static class Comment implements Serializable {
		public String comment_content;
		public String isReplay_coment;
		public String cId;
		public String true_name;
		public String user_head_img;
		public String reply_user_id;
		public String userid;
		public String username;
		public String reply_user_name;
		public String create_time;
		public String parent_id;
	}
}
