/*
 * Stand-in for xUtils 2's DbException (the library is not served here).
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(String.valueOf(cause), cause);
	}
}
