/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth); QQ sign-in and sharing are not rebuilt.
 * The listener of Tencent.login, shareToQQ and UserInfo.getUserInfo.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
