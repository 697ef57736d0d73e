/*
 * Receives each request's result; requestCode is the value given when sending, so one listener can
 * tell several requests apart.
 */
package com.weldabex.library.net.base;

/**
 * 网络请求结果的回调，在主线程调用
 */
public interface UIDataListener<T> {

	void onSuccess(T bean, int requestCode);

	void onError(ResponseError error, int requestCode);
}
