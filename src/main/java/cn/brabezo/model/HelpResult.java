/*
 * Holds a list of HelpRe entries, each an int wid_new with a title string.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class HelpResult implements Serializable {
	public List<HelpRe> datalist;
	
	public static class HelpRe implements Serializable {
		public int wid_new;
		public String arttitle_new;
	}
}
