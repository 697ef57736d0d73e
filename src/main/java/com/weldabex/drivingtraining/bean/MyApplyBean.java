/*
 * Describes one driving-school enrolment as a Serializable holder of id, image URL list, school
 * name, starting price, address, area, phone and enrolled class. A no-arg constructor allows
 * building empty and filling through setters, and an all-field constructor assigns every value as
 * given. toString prints all eight fields.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;
import java.util.List;

public class MyApplyBean implements Serializable {

	private int id;
	private List<String> imgUrl;// 驾校图片

	private String trainingSchoolName; // 驾校名称
	/**
	 * Typed as Object, so it can hold whatever value the source delivers; callers must check its
	 * runtime type before treating it as a number or text, and a null prints as null in toString.
	 */
	private Object trainingStartPrice; // 驾校最低价格
	private String trainingApplyPlace; // 驾校地址
	private String trainingArea; // 区域
	private String trainingApplyPhone; // 驾校电话
	
	private String trainingClass;//我的报名具体报了科二/科三，还是科二和科三

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<String> getImgUrl() {
		return imgUrl;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list are visible through
	 * getImgUrl.
	 */
	public void setImgUrl(List<String> imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Object getTrainingStartPrice() {
		return trainingStartPrice;
	}

	public void setTrainingStartPrice(Object trainingStartPrice) {
		this.trainingStartPrice = trainingStartPrice;
	}

	public String getTrainingApplyPlace() {
		return trainingApplyPlace;
	}

	public void setTrainingApplyPlace(String trainingApplyPlace) {
		this.trainingApplyPlace = trainingApplyPlace;
	}

	public String getTrainingSchoolName() {
		return trainingSchoolName;
	}

	public void setTrainingSchoolName(String trainingSchoolName) {
		this.trainingSchoolName = trainingSchoolName;
	}

	public String getTrainingArea() {
		return trainingArea;
	}

	public void setTrainingArea(String trainingArea) {
		this.trainingArea = trainingArea;
	}

	public String getTrainingApplyPhone() {
		return trainingApplyPhone;
	}

	public void setTrainingApplyPhone(String trainingApplyPhone) {
		this.trainingApplyPhone = trainingApplyPhone;
	}

	public String getTrainingClass() {
		return trainingClass;
	}

	public void setTrainingClass(String trainingClass) {
		this.trainingClass = trainingClass;
	}

	public MyApplyBean(int id, List<String> imgUrl, String trainingSchoolName,
			Object trainingStartPrice, String trainingApplyPlace,
			String trainingArea, String trainingApplyPhone, String trainingClass) {
		super();
		this.id = id;
		this.imgUrl = imgUrl;
		this.trainingSchoolName = trainingSchoolName;
		this.trainingStartPrice = trainingStartPrice;
		this.trainingApplyPlace = trainingApplyPlace;
		this.trainingArea = trainingArea;
		this.trainingApplyPhone = trainingApplyPhone;
		this.trainingClass = trainingClass;
	}

	/**
	 * Leaves id at 0 and every reference field null.
	 */
	public MyApplyBean() {
		super();
	}

	@Override
	public String toString() {
		return "MyApplyBean [id=" + id + ", imgUrl=" + imgUrl
				+ ", trainingSchoolName=" + trainingSchoolName
				+ ", trainingStartPrice=" + trainingStartPrice
				+ ", trainingApplyPlace=" + trainingApplyPlace
				+ ", trainingArea=" + trainingArea + ", trainingApplyPhone="
				+ trainingApplyPhone + ", trainingClass=" + trainingClass + "]";
	}

	
}
