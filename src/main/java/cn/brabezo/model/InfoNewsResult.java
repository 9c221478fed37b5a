/*
 * Holds a list of InfoNews entries; userId is an int here, while InfoNewsResults keeps its userId
 * as a string.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class InfoNewsResult implements Serializable {
	public List<InfoNews> datalist;
	
	public static class InfoNews implements Serializable {
		public String trueName;
		public String userHeadPicSmall;
		public String briefIntroduction;
		public int userId;
		public String loginName;
	}
}
