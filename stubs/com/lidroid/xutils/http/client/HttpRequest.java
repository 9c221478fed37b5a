/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: only the nested
 * HttpMethod enum that the app passes to HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
