/*
 * Carries only an int code and a status string; unlike most classes here it does not implement
 * Serializable.
 */
package cn.brabezo.model;

public class ChangeResult {
	
	public int code;
	
	public String statusStr;
}
