/*
 * Holds a list of Group entries; the outer class is not Serializable, though each Group is.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class DataList {

	public static class Group implements Serializable {
		public int gId;

		public String userId;

		public String gName;

		public String createTime;

		public String userName;
	}

	public List<Group> datalist;
}
