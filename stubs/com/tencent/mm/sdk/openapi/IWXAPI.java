/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk); WeChat sign-in and sharing are not rebuilt.
 * The calls the app makes on the WeChat API object.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
