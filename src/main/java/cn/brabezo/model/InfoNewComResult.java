/*
 * Holds a list of InfoNewCom entries, each a string-only record with separate userId, fromUserId
 * and toUserId fields plus msgContent and createTime.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class InfoNewComResult implements Serializable {
	public List<InfoNewCom> datalist;
	
	public static class InfoNewCom implements Serializable {
		public String trueName;
		public String mId;
		public String createTime;
		public String userHeadPicSmall;
		public String toUserId;
		public String userId;
		public String fromUserId;
		public String msgContent;
	}
}
