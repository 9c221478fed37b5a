/*
 * A flat pair of an int wid and a name string, with no nested list.
 */
package cn.brabezo.model;

import java.io.Serializable;

public class HelpStringResult implements Serializable {
	public int wid;
	public String name;
}
