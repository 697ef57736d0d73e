/*
 * Stand-in for xUtils 2's ResponseInfo (the library is not served here): the answer's body.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Only the body; the library's class also holds the status code.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
