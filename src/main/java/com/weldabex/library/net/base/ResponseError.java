/*
 * The failure result passed to onError: a display message and, for server-side failures, the
 * parsed result object, typed Object so the caller casts it back.
 */
package com.weldabex.library.net.base;

/**
 * 请求失败：服务器返回的错误带有解析后的返回对象，网络或解析错误时为null
 */
public class ResponseError {

	private final Object bean;
	private final String errorMsg;

	public ResponseError(Object bean, String errorMsg) {
		this.bean = bean;
		this.errorMsg = errorMsg;
	}

	public Object getBean() {
		return bean;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
