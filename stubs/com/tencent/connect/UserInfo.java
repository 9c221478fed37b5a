/*
 * Stand-in for the Tencent QQ SDK (com.tencent.connect); the QQ user-info service is not rebuilt.
 * getUserInfo answers the listener's onError at once.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onError(new UiError(-1, "QQ用户信息不可用", null));
	}
}
