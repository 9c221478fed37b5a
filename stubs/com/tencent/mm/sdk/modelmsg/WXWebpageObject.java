/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk); WeChat sharing is not rebuilt.
 * A shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	public String webpageUrl;
}
