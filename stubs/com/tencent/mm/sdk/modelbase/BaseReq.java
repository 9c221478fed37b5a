/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk); WeChat sign-in and sharing are not rebuilt.
 * The base type of requests given to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
