/*
 * Wraps code and status with a list of Square entries, each a string-only record with a name,
 * content, picture url, start and end times, and three reserve fields.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class SquareResult implements Serializable {
	public int code;
	public String statusStr;
	public List<Square> data;
	
	public static class Square implements Serializable {
		public String taId;
		public String submissionArea;
		public String reserve1;
		public String reserve2;
		public String reserve3;
		public String endTime;
		public String acitivityContent;
		public String picurl;
		public String activityName;
		public String startTime;
	}
}
