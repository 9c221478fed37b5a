/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth); QQ sign-in and sharing are not rebuilt.
 * The error every QQ call of this stand-in answers with.
 */
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
