/*
 * Describes one detailed design: code and status wrap a list of Detail records, each with tags, a
 * Part of six int section ids, and a list of DetailList blocks. A DetailList mixes flat text
 * fields, a list of Sections built from markname and markcontent pairs, process rows, and three
 * list holders taken from CreatDesign.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class ProjectDetailResult implements Serializable {
	public int code;
	public String statusStr;
	public List<Detail> data;

	public static class Detail implements Serializable {
		public String tid;
		public String project;
		public String briefIntroduction;
		public int isZan;
		public String desginAuthor;
		public int collectNum;
		public DetailTag tags;
		public List<DetailList> content;
		public String userHeadPicSmall;
		public String grade;
		public int isCollect;
		public String createTime;
		public String userId;
		public String belongSchool;
		/**
		 * The Part ints default to 0, so a section id that was never set reads as 0.
		 */
		public Part partId;
		public int groupId;
		public int zanNum;
		public String chapter;
		public int commentNum;
	}

	public static class Part implements Serializable {
		public int targetId;
		public int analyseId;
		public int processId;
		public int evaluateId;
		public int toolId;
		public int strategyId;
	}

	public static class DetailList implements Serializable {
		public String teachingReflection;
		public String feedback;
		public String classcount;
		public String teachPoint;
		public String teachDifficult;
		public List<Section> sectionContent;
		public String sectionTitle;
		public List<Process> processDetails;
		/**
		 * These three reuse CreatDesign's types, so their field names and shape follow that class.
		 */
		public CreatDesign.TeachTarget teachTarget;
		public CreatDesign.StudyAnalyse studyAnalyse;
		public CreatDesign.TeachingAnalyse teachingAnalyse;
	}

	/**
	 * Carries five of CreatDesign.ProcessUp's fields, without RankNumber or ProcessType.
	 */
	public static class Process implements Serializable {
		public String ItemDetails4;
		public String ItemDetails3;
		public String ItemDetails2;
		public String ItemDetails1;
		public String ProcessItem;
	}

	public static class Section implements Serializable {
		public String subtitle;

		public List<DetailItem> subdictionary;
	}

	public static class DetailItem implements Serializable {
		public String markname;
		public String markcontent;
	}

	public static class DetailTag implements Serializable {
		public String typeName;
		public String subjectName;
		public String grade;
		public String version;
		public String teachingArea;
	}
}
