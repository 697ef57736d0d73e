/*
 * Stand-in for xUtils 2's HttpException (the library is not served here): a transport error or an
 * HTTP status of 300 or more.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}

	@Override
	public String toString() {
		return exceptionCode + " " + getMessage();
	}
}
