/*
 * Pairs a name with a list of strings; unlike most models here, it is not Serializable.
 */
package cn.brabezo.model;

import java.util.List;

public class StudySubModle {
	public String name;
	
	public List<String> list;
}
