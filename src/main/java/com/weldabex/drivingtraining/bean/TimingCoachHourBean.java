/*
 * Describes one bookable time slot of a coach: begin and end text, unit, price, booking counts,
 * status strings, training address, a nullable check flag and an overdue flag. State is set either
 * all at once through the full constructor or field by field through setters. Nothing is computed
 * or validated, so callers decide which values are meaningful. It is Serializable, and every field
 * is a primitive, a String or a Boolean.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

public class TimingCoachHourBean implements Serializable{
	private long id;
	private String begin;
	private String end;	
	private long unit;
	private double price;
	private String timeStatus;	
	private int studentCount;
	private String status;
	private long updateDate;	
	private int coursePeople;
	private String trainAddress;
	/**
	 * Boxed Boolean, so it is null until set, unlike the primitive isOverdue; unboxing it into a
	 * boolean while null throws NullPointerException.
	 */
	private Boolean isCheck;
//	是否来自日期中  过去的日期的时间 不可点
	private boolean isOverdue;
	/**
	 * The reader is isOverdue while the writer is setIsOverdue, so tools that pair getters and
	 * setters by name may not treat them as one property.
	 */
	public boolean isOverdue() {
		return isOverdue;
	}
	public void setIsOverdue(boolean isOverdue) {
		this.isOverdue = isOverdue;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getBegin() {
		return begin;
	}
	public void setBegin(String begin) {
		this.begin = begin;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public long getUnit() {
		return unit;
	}
	public void setUnit(long unit) {
		this.unit = unit;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getTimeStatus() {
		return timeStatus;
	}
	public void setTimeStatus(String timeStatus) {
		this.timeStatus = timeStatus;
	}
	public int getStudentCount() {
		return studentCount;
	}
	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public long getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}
	public int getCoursePeople() {
		return coursePeople;
	}
	public void setCoursePeople(int coursePeople) {
		this.coursePeople = coursePeople;
	}
	public String getTrainAddress() {
		return trainAddress;
	}
	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
	}
	
	public Boolean getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}
	
	/**
	 * Arguments map one to one onto fields in declaration order, with isCheck boxed and isOverdue
	 * primitive, so null is accepted only for isCheck and the String fields.
	 */
	public TimingCoachHourBean(long id, String begin, String end, long unit, double price, String timeStatus,
		int studentCount, String status, long updateDate, int coursePeople, String trainAddress, Boolean isCheck,boolean isOverdue) {
	super();
	this.id = id;
	this.begin = begin;
	this.end = end;
	this.unit = unit;
	this.price = price;
	this.timeStatus = timeStatus;
	this.studentCount = studentCount;
	this.status = status;
	this.updateDate = updateDate;
	this.coursePeople = coursePeople;
	this.trainAddress = trainAddress;
	this.isCheck = isCheck;
	this.isOverdue = isOverdue;
}
	/**
	 * Prints every field, both flags included; a null isCheck or null String shows as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "TimingCoachHourBean [id=" + id + ", begin=" + begin + ", end=" + end + ", unit=" + unit + ", price="
				+ price + ", timeStatus=" + timeStatus + ", studentCount=" + studentCount + ", status=" + status
				+ ", updateDate=" + updateDate + ", coursePeople=" + coursePeople + ", trainAddress=" + trainAddress
				+ ", isCheck=" + isCheck + ", isOverdue=" + isOverdue + "]";
	}
	public TimingCoachHourBean() {
		super();
	}
}
