/*
 * Holds one code/msg/data reply, together with the isMore flag and tag that the request was sent
 * with, so callbacks get both back.
 */
package com.weldabex.library.net.xy;

/**
 * 返回格式 {code, msg, data}，code为200表示成功
 */
public class XYResponseBean {

	private int code;
	private String msg;
	/**
	 * Raw JSON text, or null when the reply had no data or data was JSON null.
	 */
	private String data;
	private boolean isMore;
	private Object tag;

	public XYResponseBean(int code, String msg, String data, boolean isMore, Object tag) {
		this.code = code;
		this.msg = msg;
		this.data = data;
		this.isMore = isMore;
		this.tag = tag;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/** data的原始JSON文本 */
	public String getData() {
		return data;
	}

	/** 发送请求时给的是否加载更多 */
	public boolean isMore() {
		return isMore;
	}

	public Object getTag() {
		return tag;
	}
}
