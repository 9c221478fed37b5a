/*
 * Holds a list of ClassType entries, each pairing an int cid with a typeName string.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class ClassTypeResult implements Serializable {
	public List<ClassType> datalist;
	
	public static class ClassType implements Serializable {
		public int cid;
		public String typeName;
	}
}
