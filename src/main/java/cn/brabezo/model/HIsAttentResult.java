/*
 * Wraps a single HistAttent whose Isfollow is a string beside an int groupid that reads 0 when
 * unset.
 */
package cn.brabezo.model;

import java.io.Serializable;

public class HIsAttentResult implements Serializable {
	public int code;
	public String statusStr;
	public HistAttent data;
	
	public static class HistAttent implements Serializable {
		public int groupid;
		public String Isfollow;
	}
}
