/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk); WeChat sign-in and sharing are not rebuilt.
 * The base type of responses handed to IWXAPIEventHandler.onResp, with the error codes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
