/*
 * Wraps code, status and a list of NewestTeach entries; MyCollectResult reuses this NewestTeach,
 * so changing its fields changes both. isZan, isCollect and the counts are ints that read 0 when
 * unset, which cannot be told apart from a real zero.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class NewestTeachResult implements Serializable {
	public int code;
	public String statusStr;
	public List<NewestTeach> data;
	
	public static class NewestTeach implements Serializable {
		public String tid;
		public String project;
		public String teachingAnalyse;
		public int isZan;
		public String desginAuthor;
		public TeachTag tags;
		public int isCollect;
		public int collectNum;
		public String userId;
		public String userHeadPicSmall;
		public int groupId;
		public int zanNum;
		public int commentNum;
	}
	
	public static class TeachTag implements Serializable {
		public String typeName;
		public String subjectName;
		public String grade;
		public String version;
		public String teachingArea;
	}
}
