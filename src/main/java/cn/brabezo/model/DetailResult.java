/*
 * Wraps a code, a status string and a list of NewestTeach entries with a nested TeachTag. This
 * NewestTeach is separate from the one in NewestTeachResult: here isZan, isCollect and the counts
 * are strings, not ints, and it adds fields such as content and commentAry.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class DetailResult implements Serializable {
	public int code;
	public String statusStr;
	public List<NewestTeach> data;
	
	public static class NewestTeach implements Serializable {
		public String tid;
		public String project;
		public String briefIntroduction;
		public String isCollect;
		public String zanAry;
		public String desginAuthor;
		public String isZan;
		public String collectNum;
		public TeachTag tags;
		public String content;
		public String userHeadPicSmall;
		public String createTime;
		public String zanNum;
		public String commentNum;
		public String commentAry;
	}
	
	public static class TeachTag implements Serializable {
		public String typeName;
		public String subjectName;
		public String grade;
		public String version;
		public String teachingArea;
	}
}
