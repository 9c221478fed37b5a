/*
 * Carries code and status, with data kept as one string rather than typed entries.
 */
package cn.brabezo.model;

import java.io.Serializable;

public class GroupListResult implements Serializable {
	public int code;
	public String statusStr;
	public String data;
}
