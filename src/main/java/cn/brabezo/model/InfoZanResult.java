/*
 * Holds a list of InfoZan entries, each joining a design's id, title and teachingAnalyse text with
 * user fields: id, names, picture and createTime.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class InfoZanResult implements Serializable {
	public List<InfoZan> datalist;

	public static class InfoZan implements Serializable {
		public String designId;
		public String teachingAnalyse;
		public String trueName;
		public String createTime;
		public String designTitle;
		public String userHeadPicSmall;
		public String loginName;
		public String userId;
	}
}
