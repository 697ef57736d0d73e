/*
 * Row type for the local order-message table, which the application creates at startup.
 */
package com.weldabex.drivingtraining.model;

/**
 * 订单消息，保存在本地数据库中
 */
public class OrderMessage {
	private int id;
	// 0未读 1已读
	private int is_read;
	private String user_id;
}
