/*
 * Holds a list of HelpContent entries whose field names all start with an underscore; the outer
 * class, unlike its entries, is not Serializable.
 */
package cn.brabezo.model;

import java.io.Serializable;
import java.util.List;

public class HelpContentResult {
	public List<HelpContent> datalist;
	
	public static class HelpContent implements Serializable {
		public String _arttitle;
		public String _wid;
		public String _artcontent;
		public String _subjectid;
		public String _createtine;
		public String _parentid;
	}
}
