/*
 * Describes one of the user's booked lessons as a Serializable holder of school, car type, coach,
 * address, times, subject and ids. Two constructors fill different subsets: the fourteen-argument
 * one sets every field except timebucket, and the seven-argument one sets the first four fields
 * plus timebucket, subjectType and tell, leaving begin, end, data, createDate, courseName and
 * trainerId null and id and periodId 0. A no-arg constructor leaves everything unset for filling
 * through setters.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

/**
 * 
 *我的预约实体列表
 */
public class MySubscribeBean implements Serializable {

	private String schoolName;
	private String drivingCarType;
	private String coachName;
	private String address;
	private int id;
	private String end;
	private String begin;
	private String data;
	/**
	 * Stored as an int code; the class gives its values no meaning and it reads 0 when unset.
	 */
	private int subjectType;
	private String createDate;//上课时间和场次
	private String tell;// 教练电话
	private int periodId;//课程id
	private String timebucket;//场次
	/**
	 * A Long wrapper, so it can be null; assigning it to a primitive long unboxes it and throws
	 * NullPointerException when null.
	 */
	private Long trainerId;//教练ID
	private String courseName;//科目内容
	
	
	
	

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public Long getTrainerId() {
		return trainerId;
	}

	public void setTrainerId(Long trainerId) {
		this.trainerId = trainerId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getDrivingCarType() {
		return drivingCarType;
	}

	public void setDrivingCarType(String drivingCarType) {
		this.drivingCarType = drivingCarType;
	}

	public String getCoachName() {
		return coachName;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPeriodId() {
		return periodId;
	}

	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}

	public String getTimebucket() {
		return timebucket;
	}

	public void setTimebucket(String timebucket) {
		this.timebucket = timebucket;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(int subjectType) {
		this.subjectType = subjectType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Assigns each argument to its field with no checks; timebucket is not among the parameters
	 * and stays null unless setTimebucket is called.
	 */
	public MySubscribeBean(String schoolName, String drivingCarType,
			String coachName, String address, int id, String end, String begin,
			String data, int subjectType, String createDate, String tell,
			int periodId, Long trainerId, String courseName) {
		super();
		this.schoolName = schoolName;
		this.drivingCarType = drivingCarType;
		this.coachName = coachName;
		this.address = address;
		this.id = id;
		this.end = end;
		this.begin = begin;
		this.data = data;
		this.subjectType = subjectType;
		this.createDate = createDate;
		this.tell = tell;
		this.periodId = periodId;
		this.trainerId = trainerId;
		this.courseName = courseName;
	}

	public MySubscribeBean() {
		super();
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	/**
	 * Prints the first ten fields only; tell, periodId, timebucket, trainerId and courseName do
	 * not appear in this output.
	 */
	@Override
	public String toString() {
		return "MySubscribeBean [schoolName=" + schoolName
				+ ", drivingCarType=" + drivingCarType + ", coachName="
				+ coachName + ", address=" + address + ", id=" + id + ", end="
				+ end + ", begin=" + begin + ", data=" + data
				+ ", subjectType=" + subjectType + ", createDate=" + createDate
				+ "]";
	}

	/**
	 * Sets timebucket instead of begin, end and data, so objects built this way carry their time
	 * only through getTimebucket.
	 */
	public MySubscribeBean(String schoolName, String drivingCarType,
			String coachName, String address, String timebucket,
			int subjectType, String tell) {
		super();
		this.schoolName = schoolName;
		this.drivingCarType = drivingCarType;
		this.coachName = coachName;
		this.address = address;
		this.timebucket = timebucket;
		this.subjectType = subjectType;
		this.tell = tell;
	}
	
	
	
	
}
