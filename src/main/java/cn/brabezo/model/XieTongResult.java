/*
 * Wraps code and status around one XieTong object that holds only a tid string.
 */
package cn.brabezo.model;

import java.io.Serializable;

public class XieTongResult implements Serializable {
	public int code;
	public String statusStr;
	public XieTong data;
	
	public static class XieTong implements Serializable {
		public String tid;
	}
}
