/*
 * Wraps code and status with a list of Code entries, each holding responseCode, smsId and
 * createDate as strings.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class RegisterCodeRelult implements Serializable {
	public int code;

	public String statusStr;

	public List<Code> data;

	public static class Code implements Serializable {
		public String responseCode;

		public String smsId;

		public String createDate;
	}
}
