/*
 * Holds a list of SubVer entries, each an int vid with a version string.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class SubVerResult implements Serializable {
	public List<SubVer> datalist;
	
	public static class SubVer implements Serializable {
		public int vid;
		public String version;
	}
}
