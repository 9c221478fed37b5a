/*
 * Wraps code and status with a list of KeTeResult entries, each holding a tid and four separate id
 * strings, all null until set.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class KeTiResult implements Serializable {
	public int code;
	public String statusStr;
	public List<KeTeResult> data;
	
	public static class KeTeResult implements Serializable {
		public String tid;
		public String analyseId;
		public String strategyId;
		public String evaluateId;
		public String toolId;
	}
}
