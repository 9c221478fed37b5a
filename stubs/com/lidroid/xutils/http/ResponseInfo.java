/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: the answer handed to
 * RequestCallBack.onSuccess; result is the response body decoded as UTF-8.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
