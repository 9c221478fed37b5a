/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk); WeChat sign-in and sharing are not rebuilt.
 * The receiver IWXAPI.handleIntent would dispatch to.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
