/*
 * A flat user record with three boolean flags that start as false; id is package-private, so only
 * code in cn.brabezo.model can reach it.
 */
package cn.brabezo.model;

import java.io.Serializable;

public class InfoNewsResults implements Serializable {
	int id;
	public String loginName;
	public String userHeadPicSmall;
	public String userId;
	public String briefIntroduction;
	public boolean isDing;
	public boolean isNew;
	public boolean isPingBi;
}
