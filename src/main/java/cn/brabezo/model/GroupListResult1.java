/*
 * Has the same code and status shape, but data is a GroupList1, which declares no fields.
 */
package cn.brabezo.model;

import java.io.Serializable;

public class GroupListResult1 implements Serializable {
	public int code;
	public String statusStr;
	public GroupList1 data;

	public static class GroupList1 implements Serializable {

	}
}
