/*
 * Cleans a reply, lets CommunalParser2 extract its data string, and parses that string into clazz
 * wrapped as the value of a "datalist" field.
 */
package cn.brabezo.base;

import android.content.Context;
import android.text.TextUtils;

import cn.brabezo.net.ZBNNetException;

import com.google.gson.Gson;

public class CommunalParser1<T> {
	public Gson gson;
	public T t;
	public Context mContext;
	public Class<T> clazz;

	public CommunalParser1(Class<T> c, Context context) {
		this.mContext = context;
		this.clazz = c;
		gson = new Gson();
	}

	public int parser(String result) {
		try {
			if (clazz == null)
				throw new ZBNNetException("clazz is null");
			String strResult = result.replace("&az&", "\n")
					.replace("\r<br>", "\n").replace("＜ｂｒ／＞", "<br/>")
					.replace("<br/>", "\n").replace("&nbsp;", " ")
					.replace("\r<br/>", "\n").replace("\uFEFF", "");
			// CommunalParser2 returns "" for a failed parse, a nonzero code or empty data.
			CommunalParser2 communalParser2 = new CommunalParser2(mContext);
			String data = communalParser2.parser(strResult);
			// Whitespace-only data is treated the same as no data: t is cleared, not kept from the
			// last reply.
			if (TextUtils.isEmpty(data.trim())) {
				t = null;
				return 1;
			}
			// A data value of [1,2] becomes {"datalist":[1,2]}, so clazz needs a field named
			// datalist.
			t = gson.fromJson("{\"datalist\":" + data + "}", clazz);
			return 1;
		} catch (Exception e) {
			// If parsing fails, t keeps whatever it held before.
			e.printStackTrace();
		}
		return 1;
	}
}
