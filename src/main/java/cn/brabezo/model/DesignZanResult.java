/*
 * Holds a list of DesignZan entries, each naming a user by id, true name, login name and small
 * head picture.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class DesignZanResult implements Serializable {
	public List<DesignZan> datalist;
	
	public static class DesignZan implements Serializable {
		public String userId;
		public String trueName;
		public String loginName;
		public String userHeadPicSmall;
	}
}
