/*
 * Describes one session with its time span, unit, per-person price, booking counts, status and two
 * flags, as a Serializable value object. The only constructor takes all thirteen values, so an
 * instance cannot be built empty and filled later; after construction the setters change any field
 * in place. toString lists every field.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

public class CoachTimeBucketBean implements Serializable{

	private long id;// 场次id
	private String begin;//开始时间
	private String end;//结束时间
	private long unit;// 课时单位
	private double price;// 场次人均价格
	private String timeStatus;
	private int studentCount;
	private String status;
	private long updateDate; //修改时间
	private int coursePeople;
	private String trainAddress;//教练所属训练地址
	/**
	 * A Boolean wrapper, so it may be null as well as true or false; unboxing a null here in an if
	 * test or a boolean assignment throws NullPointerException.
	 */
	private Boolean isCheck;
	
	
	private  boolean isOverdue;//判断场次是否过期

	/**
	 * The getter uses the is prefix on the bare name while the setter is setIsOverdue, so
	 * JavaBeans introspection sees them as two separate properties, overdue and isOverdue.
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
	 * Assigns each argument to the field of the same name with no checks; isCheck may be passed as
	 * null, and begin and end are kept as the Strings given.
	 */
	public CoachTimeBucketBean(long id, String begin, String end, long unit,
			double price, String timeStatus, int studentCount, String status,
			long updateDate, int coursePeople, String trainAddress,
			Boolean isCheck, boolean isOverdue) {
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

	@Override
	public String toString() {
		return "CoachTimeBucketBean [id=" + id + ", begin=" + begin + ", end="
				+ end + ", unit=" + unit + ", price=" + price
				+ ", timeStatus=" + timeStatus + ", studentCount="
				+ studentCount + ", status=" + status + ", updateDate="
				+ updateDate + ", coursePeople=" + coursePeople
				+ ", trainAddress=" + trainAddress + ", isCheck=" + isCheck
				+ ", isOverdue=" + isOverdue + "]";
	}
	
	

}
