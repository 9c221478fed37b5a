package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class PlanPhotoResult implements Serializable {
	public List<PlanPhoto> datalist;
	
	/**
	 * picId is a String; every field reads null until set.
	 */
	public static class PlanPhoto implements Serializable {
		public String imageUrl;
		public String addUser;
		public String mark1;
		public String createTime;
		public String mark2;
		public String picId;
	}
}
