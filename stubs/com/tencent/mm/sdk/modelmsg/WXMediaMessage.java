/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk); WeChat sharing is not rebuilt.
 * The message of a share; setThumbImage keeps nothing, since nothing is sent.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public String title;
	public String description;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumb) {
	}
}
