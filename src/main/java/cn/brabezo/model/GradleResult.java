/*
 * Holds a list of Gradle entries, each pairing an int gid with a grade string.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class GradleResult implements Serializable {
	public List<Gradle> datalist;

	public static class Gradle implements Serializable {
		public int gid;
		public String grade;
	}
}
