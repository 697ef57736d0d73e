/*
 * Holds one licence class a student can apply for: an id, its class code and a description.
 */
package com.weldabex.drivingtraining.bean;

/**
 * 报考车型
 */
public class CarTypeBean {
	private String id;
	// 车型代号，如C1
	private String name;
	// 车型说明
	private String desc;

	public CarTypeBean(String id, String name, String desc) {
		super();
		this.id = id;
		this.name = name;
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
