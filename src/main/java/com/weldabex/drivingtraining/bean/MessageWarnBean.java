/*
 * Holds one reminder message with its type, text and linked order or booking.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

/**
 * 消息提醒；两条消息的id相同即为同一条消息
 */
public class MessageWarnBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	// 消息类型 1-11
	private int type;
	private String content;
	// 关联的订单或预约
	private String relId;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getRelId() {
		return relId;
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on id; type, content and relId are ignored, so a set keeps one
		// message per id.
		return o instanceof MessageWarnBean && id != null && id.equals(((MessageWarnBean) o).id);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal ids give equal hashes, and a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
