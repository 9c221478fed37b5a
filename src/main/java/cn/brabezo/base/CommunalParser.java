/*
 * Cleans line-break and space markup out of a JSON reply, then parses it with Gson into the
 * configured class and keeps the result in t.
 */
package cn.brabezo.base;

import cn.brabezo.net.ZBNNetException;

import com.google.gson.Gson;

public class CommunalParser<T> {
	public Gson gson;
	public T t;
	public Class<T> clazz;

	public CommunalParser(Class<T> c) {
		this.clazz = c;
		gson = new Gson();
	}

	public int parser(String result) {
		try {
			if (clazz == null)
				throw new ZBNNetException("clazz is null");
			// Order matters: full-width tags become "<br/>" first, so they then end up as newlines
			// too.
			String strResult = result.replace("&az&", "\n")
					.replace("\r<br/>", "\n").replace("＜ｂｒ／＞", "<br/>")
					.replace("<br/>", "\n").replace("&nbsp;", " ")
					.replace("\r<br/>", "\n").replace("\uFEFF", "");
			t = gson.fromJson(strResult, clazz);
			// Returns 1 on success; on any failure it returns 0 and t keeps its earlier value.
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
