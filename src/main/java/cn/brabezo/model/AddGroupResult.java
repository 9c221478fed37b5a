/*
 * Wraps one group entry, its int groupId and groupName, under the single field datalist.
 */
package cn.brabezo.model;

import java.io.Serializable;

public class AddGroupResult implements Serializable {
	public AddGroup datalist;
	
	public static class AddGroup implements Serializable {
		public int groupId;
		public String groupName;
	}
}
