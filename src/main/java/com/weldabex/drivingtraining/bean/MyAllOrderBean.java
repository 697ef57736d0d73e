/*
 * Describes one order in the user's order list as a Serializable holder of ten String fields.
 * Three constructors take the first five, the first seven or all ten fields in the same order, and
 * whatever a shorter constructor skips stays null; there is no no-arg constructor. toString prints
 * all ten fields, so it shows null for any field a shorter constructor left out.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

/**
 * 
 *我的全部 （待付款 已付款 已完成）-订单实体类
 */
public class MyAllOrderBean implements Serializable {

	private String status;
	private String schoolName;
	private String orderNum;
	private String orderTime;
	/**
	 * The total price is kept as a String exactly as supplied; nothing here parses or formats it.
	 */
	private String priceTotal;
	private String trainAddress;
	private String packageName;
	
	/**
	 * coachName, coachTell and trainTimeBucket are set only by the ten-argument constructor or by
	 * their setters.
	 */
	private String coachName;

	private String coachTell;

	private String trainTimeBucket;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPriceTotal() {
		return priceTotal;
	}

	public void setPriceTotal(String priceTotal) {
		this.priceTotal = priceTotal;
	}

	public String getTrainAddress() {
		return trainAddress;
	}

	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getCoachName() {
		return coachName;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public String getCoachTell() {
		return coachTell;
	}

	public void setCoachTell(String coachTell) {
		this.coachTell = coachTell;
	}

	public String getTrainTimeBucket() {
		return trainTimeBucket;
	}

	public void setTrainTimeBucket(String trainTimeBucket) {
		this.trainTimeBucket = trainTimeBucket;
	}

	/**
	 * Full form: assigns all ten fields in declaration order, with no null checks.
	 */
	public MyAllOrderBean(String status, String schoolName, String orderNum,
			String orderTime, String priceTotal, String trainAddress,
			String packageName, String coachName, String coachTell,
			String trainTimeBucket) {
		super();
		this.status = status;
		this.schoolName = schoolName;
		this.orderNum = orderNum;
		this.orderTime = orderTime;
		this.priceTotal = priceTotal;
		this.trainAddress = trainAddress;
		this.packageName = packageName;
		this.coachName = coachName;
		this.coachTell = coachTell;
		this.trainTimeBucket = trainTimeBucket;
	}

	@Override
	public String toString() {
		return "MyAllOrderBean [status=" + status + ", schoolName="
				+ schoolName + ", orderNum=" + orderNum + ", orderTime="
				+ orderTime + ", priceTotal=" + priceTotal + ", trainAddress="
				+ trainAddress + ", packageName=" + packageName
				+ ", coachName=" + coachName + ", coachTell=" + coachTell
				+ ", trainTimeBucket=" + trainTimeBucket + "]";
	}

	/**
	 * Short form: trainAddress, packageName and the coach and time fields stay null, so code
	 * reading them must handle null.
	 */
	public MyAllOrderBean(String status, String schoolName, String orderNum,
			String orderTime, String priceTotal) {
		super();
		this.status = status;
		this.schoolName = schoolName;
		this.orderNum = orderNum;
		this.orderTime = orderTime;
		this.priceTotal = priceTotal;
	}

	/**
	 * Adds trainAddress and packageName to the short form; coach name, coach phone and time bucket
	 * still stay null.
	 */
	public MyAllOrderBean(String status, String schoolName, String orderNum,
			String orderTime, String priceTotal, String trainAddress,
			String packageName) {
		super();
		this.status = status;
		this.schoolName = schoolName;
		this.orderNum = orderNum;
		this.orderTime = orderTime;
		this.priceTotal = priceTotal;
		this.trainAddress = trainAddress;
		this.packageName = packageName;
	}

	
	
}
