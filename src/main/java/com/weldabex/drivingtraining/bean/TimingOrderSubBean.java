/*
 * Carries one sub-entry of a timed-course order as display text: school and trainer names,
 * payment, order type and status values, the course slot's id, unit, date, begin and end, price,
 * subject, address, creation time, the order and sub-order ids and the course name. Every field is
 * a String, prices and ids included, so any numeric use needs parsing by the caller. Only the
 * implicit no-argument constructor exists, so instances are filled through setters. No value is
 * checked or defaulted, and unset fields stay null.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

public class TimingOrderSubBean  implements Serializable{
	private String schoolName;
	/**
	 * Kept as a String rather than a boolean; nothing here turns it into a flag, so its meaning
	 * depends on the text supplied.
	 */
	private String isPay;
	private String orderType;
	private String status;
	private String courseTimeId;
	private String courseUnit;
	/**
	 * Accessors are getcTime and setcTime with a lowercase c, so code that looks for getCTime will
	 * not find them.
	 */
	private String cTime;
	private String courseBegin;
	private String price;	
	private String subjectType;//科目
	private String trainAddress;//地址
	private String courseTimeDate;	
	private String trainerName;
	/**
	 * Its accessors keep this exact spelling, getCouseEnd and setCouseEnd, so any mapping by name
	 * has to use it.
	 */
	private String couseEnd;
	private String orderSubId;
	private String orderId;
	private String courseName;
	
	
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getIsPay() {
		return isPay;
	}
	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCourseTimeId() {
		return courseTimeId;
	}
	public void setCourseTimeId(String courseTimeId) {
		this.courseTimeId = courseTimeId;
	}
	public String getCourseUnit() {
		return courseUnit;
	}
	public void setCourseUnit(String courseUnit) {
		this.courseUnit = courseUnit;
	}
	public String getcTime() {
		return cTime;
	}
	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
	public String getCourseBegin() {
		return courseBegin;
	}
	public void setCourseBegin(String courseBegin) {
		this.courseBegin = courseBegin;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSubjectType() {
		return subjectType;
	}
	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}
	public String getTrainAddress() {
		return trainAddress;
	}
	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
	}
	public String getCourseTimeDate() {
		return courseTimeDate;
	}
	public void setCourseTimeDate(String courseTimeDate) {
		this.courseTimeDate = courseTimeDate;
	}
	public String getTrainerName() {
		return trainerName;
	}
	public void setTrainerName(String trainerName) {
		this.trainerName = trainerName;
	}
	public String getCouseEnd() {
		return couseEnd;
	}
	public void setCouseEnd(String couseEnd) {
		this.couseEnd = couseEnd;
	}
	public String getOrderSubId() {
		return orderSubId;
	}
	public void setOrderSubId(String orderSubId) {
		this.orderSubId = orderSubId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	/**
	 * Joins all seventeen fields in declaration order; fields never set print as null, so partly
	 * filled instances still produce a full line.
	 */
	@Override
	public String toString() {
		return "TimingOrderSubBean [schoolName=" + schoolName + ", isPay=" + isPay + ", orderType=" + orderType
				+ ", status=" + status + ", courseTimeId=" + courseTimeId + ", courseUnit=" + courseUnit + ", cTime="
				+ cTime + ", courseBegin=" + courseBegin + ", price=" + price + ", subjectType=" + subjectType
				+ ", trainAddress=" + trainAddress + ", courseTimeDate=" + courseTimeDate + ", trainerName="
				+ trainerName + ", couseEnd=" + couseEnd + ", orderSubId=" + orderSubId + ", orderId=" + orderId
				+ ", courseName=" + courseName + "]";
	}
	
}
