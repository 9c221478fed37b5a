/*
 * Reuses NewestTeachResult.NewestTeach for its datalist; this class itself is not Serializable.
 */
package cn.brabezo.model;

import java.util.List;

public class MyCollectResult {
	public List<NewestTeachResult.NewestTeach> datalist;
}
