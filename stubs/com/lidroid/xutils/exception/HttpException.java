/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: the error given to
 * RequestCallBack.onFailure (HTTP status >= 300, code set; or an I/O error, code 0).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
