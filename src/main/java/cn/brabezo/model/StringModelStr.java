/*
 * Carries a code and string data; its status field is named statuStr, not statusStr.
 */
package cn.brabezo.model;

import java.io.Serializable;

public class StringModelStr implements Serializable {
	public int code;
	public String statuStr;
	public String data;
}
