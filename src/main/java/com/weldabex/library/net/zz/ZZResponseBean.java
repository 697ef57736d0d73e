/*
 * Holds one resCode/resMsg/repBody reply plus the tag given when sending; unlike the XY result
 * type, it keeps no isMore flag.
 */
package com.weldabex.library.net.zz;

/**
 * 返回格式 {resCode, resMsg, repBody}，resCode为0表示成功
 */
public class ZZResponseBean {

	private int resCode;
	private String resMsg;
	/**
	 * Raw JSON text, or null when the reply had no repBody or it was JSON null.
	 */
	private String repBody;
	private Object tag;

	public ZZResponseBean(int resCode, String resMsg, String repBody, Object tag) {
		this.resCode = resCode;
		this.resMsg = resMsg;
		this.repBody = repBody;
		this.tag = tag;
	}

	public int getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	/** repBody的原始JSON文本 */
	public String getRepBody() {
		return repBody;
	}

	public Object getTag() {
		return tag;
	}
}
