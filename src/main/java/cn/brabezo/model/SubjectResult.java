/*
 * Holds a list of Subject entries, each an int sid with a subjectName string.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class SubjectResult implements Serializable {
	public List<Subject> datalist;
	
	public static class Subject implements Serializable {
		
		public int sid;
		public String subjectName;
	}
}
