/*
 * Gathers the sections of one design under a tid: base info, target, analysis, process, strategy,
 * tool and evaluation. Each section has a boolean flag beside its object field, but nothing in the
 * class links the two, so a flag can be true while its object is null and readers must check both.
 * Most sections hold a tid of their own, which this class does not keep equal to the outer one.
 * ProjectDetailResult.DetailList reuses three of the nested list holders, so renaming their fields
 * changes both models.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class CreatDesign implements Serializable {
	public String tid;
	/**
	 * Like every flag here it stays false until set and is not derived from mAddBaseInfo.
	 */
	public boolean isAddBaseInfo;
	public AddBaseInfo mAddBaseInfo;
	public boolean isTargetInsert;
	public TargetInsert mTargetInsert;
	public boolean isAnalyseInsert;
	public AnalyseInsert mAnalyseInsert;
	public boolean isProcessUpdate;
	public ProcessUpdate mProcessUpdate;
	public boolean isStrategyInsert;
	public StrategyInsert mStrategyInsert;
	public boolean isToolInsert;
	public ToolInsert mToolInsert;
	public boolean isEvaluateInsert;
	public EvaluateInsert mEvaluateInsert;
	 
	 
	public static class AddBaseInfo implements Serializable {
		public String tid;
		public String subject;
		public String subjectVersion;
		public String grade;
		public String chapter;
		public String project;
		public String classType;
		public String studyClass;
		public String autaul;
		public String teachingReflection;
		public String classcount;
		public String belongSchool;
		/**
		 * The int ids here are separate from the string fields above; they start at 0 and null,
		 * and nothing keeps them matched.
		 */
		public int subjectId;
		public int subjectVersionId;
		public int classTypeId;
		public int gradeId;
		
	}
	
	public static class TargetInsert implements Serializable {
		public String tid;
		public String targetId;
		public TeachTarget teachTarget;
		public String teachPoint;
		public String teachDifficult;
		public String classCoutns;
	}
	
	/**
	 * Its list field shares the name of its element type; where a value is expected, Java resolves
	 * the bare name as the field.
	 */
	public static class TeachTarget implements Serializable {
		public List<QuestionsMb> QuestionsMb;
	}
	
	public static class QuestionsMb implements Serializable {
		public String ItemMb;
		public String TextMb;
	}
	
	public static class AnalyseInsert implements Serializable {
		public String tid;
		public String analyseId; 
		public StudyAnalyse studyAnalyse;
		public TeachingAnalyse teachingAnalyse;
	}
	
	public static class StudyAnalyse implements Serializable {
		public List<QuestionsSt> QuestionsSt;
	}
	
	public static class QuestionsSt implements Serializable {
		public String ItemSt;
		public String TextSt;
	}
	
	public static class TeachingAnalyse implements Serializable {
		public List<QuestionsSb> QuestionsSb;
	}
	
	public static class QuestionsSb implements Serializable {
		public String ItemSb;
		public String TextSb;
	}
	
	/**
	 * Unlike the other sections this holds only a list under pJsonStr, with no tid or id field of
	 * its own.
	 */
	public static class ProcessUpdate implements Serializable {
		public List<ProcessUp> pJsonStr;
	}
	
	/**
	 * RankNumber and ProcessType appear only here; ProjectDetailResult.Process keeps the other
	 * five fields but not these two.
	 */
	public static class ProcessUp implements Serializable {
		public String RankNumber;
		public String ProcessType;
		public String ProcessItem;
		public String ItemDetails1;
		public String ItemDetails2;
		public String ItemDetails3;
		public String ItemDetails4;
	}
	
	public static class StrategyInsert implements Serializable {
		public String strategyId;
		public String tid;
		public MStrategy Strategy;
	}
	
	public static class MStrategy implements Serializable {
		public List<MQuestions> Questions;
	}
		
	public static class MQuestions implements Serializable { 
		public String Item;
		public String Text;
	}
	
	/**
	 * Groups three list holders for hardware, software and other tools, each with its own suffixed
	 * item and text fields.
	 */
	public static class ToolInsert implements Serializable {
		public String strategyId;
		public String tid;
		public MhardwareChoice hardwareChoice;
		public MsoftwareChoice softwareChoice;
		public MotherEvaluationTool otherEvaluationTool;
	}
	
	public static class MhardwareChoice implements Serializable {
		public List<MQuestionsYJ> QuestionsYJ;
	}
	
	public static class MQuestionsYJ implements Serializable { 
		public String ItemYJ;
		public String TextYJ;
	}
	
	public static class MsoftwareChoice implements Serializable {
		public List<MQuestionsRJ> QuestionsRJ;
	}
	
	public static class MQuestionsRJ implements Serializable { 
		public String ItemRJ;
		public String TextRJ;
	}
	
	public static class MotherEvaluationTool implements Serializable {
		public List<MQuestionsPJ> QuestionsPJ;
	}
	
	public static class MQuestionsPJ implements Serializable { 
		public String ItemPJ;
		public String TextPJ;
	}
	
	public static class EvaluateInsert implements Serializable {
		public String strategyId;
		public String tid;
		public String feedback;
	}
}
