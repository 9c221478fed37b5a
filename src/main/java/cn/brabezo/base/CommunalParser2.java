/*
 * Parses a cleaned reply as a GroupListResult and hands back its data string, or "" when the reply
 * is unusable.
 */
package cn.brabezo.base;

import android.content.Context;
import android.text.TextUtils;

import cn.brabezo.model.GroupListResult;

import com.google.gson.Gson;

public class CommunalParser2 {
	public Gson gson;
	public Context mContext;
	public GroupListResult mGroupListResult;

	public CommunalParser2(Context context) {
		this.mContext = context;
		gson = new Gson();
		mGroupListResult = new GroupListResult();
	}

	public String parser(String result) {
		try {
			String strResult = result.replace("&az&", "\n")
					.replace("\r<br>", "\n").replace("＜ｂｒ／＞", "<br/>")
					.replace("<br/>", "\n").replace("&nbsp;", " ")
					.replace("\r<br/>", "\n").replace("\uFEFF", "")
					.replace("\r<br>", "\n");
			// The whole result object is replaced on each call, so nothing from an earlier reply
			// remains.
			mGroupListResult = gson.fromJson(strResult, GroupListResult.class);
			// Data is returned only when code is 0 and data is non-empty.
			if (mGroupListResult.code == 0) {
				if (!TextUtils.isEmpty(mGroupListResult.data)) {
					return mGroupListResult.data;
				}
			}
		} catch (Exception e) {
			// Any exception during cleaning or parsing also leads to the empty-string result
			// below.
			e.printStackTrace();
		}
		return "";
	}
}
