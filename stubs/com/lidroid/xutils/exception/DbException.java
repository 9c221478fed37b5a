/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: the checked exception
 * thrown by DbUtils.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
