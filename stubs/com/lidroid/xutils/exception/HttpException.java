/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: the error given to
 * RequestCallBack.onFailure (an HTTP status >= 300, with its message; or an I/O error).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
