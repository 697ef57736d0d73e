/*
 * Holds the full detail of one training package: id, name, type, student count, price, time limit,
 * two class-hour counts, description, school, car brand, licence level, training site and a
 * course-times text. It can be built empty and filled through setters, or set in one go with the
 * fourteen-argument constructor. That constructor's parameter order differs from the field
 * declaration order. The class does not implement Serializable, unlike the other package bean, so
 * it cannot go where Java serialization is required.
 */
package com.weldabex.drivingtraining.bean;

public class TrainingPackageDetailsBean {
	// 课程id
	private int id;
	// 课程名字
	private String name;
	// 课程类型
	private String type;
	// 课程对应的人数
	private int people;
	// 课程价格
	private Object price;
	// 课程的时间限制
	private String timeLimit;
	//二级课时数
	private int classHour2;
	//三级课时数
	private int classHour3;
	//课程描述
	private String courseDesc;
	//驾校名字
	private String schoolName;
	//车辆品牌
	private String carBrandName;
	
	private String drivingLicenceLevelName;
	
	private String schoolTrainSiteName;
	
	/**
	 * Filled only by the constructor's last argument or its setter; no other code here derives it
	 * from the course fields.
	 */
	private String courseTimesString;
	 
	
	
	public String getCourseTimesString() {
		return courseTimesString;
	}
	public void setCourseTimesString(String courseTimesString) {
		this.courseTimesString = courseTimesString;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getClassHour2() {
		return classHour2;
	}
	public void setClassHour2(int classHour2) {
		this.classHour2 = classHour2;
	}
	public int getClassHour3() {
		return classHour3;
	}
	public void setClassHour3(int classHour3) {
		this.classHour3 = classHour3;
	}
	public Object getPrice() {
		return price;
	}
	public void setPrice(Object price) {
		this.price = price;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getPeople() {
		return people;
	}
	public void setPeople(int people) {
		this.people = people;
	}
	public String getCourseDesc() {
		return courseDesc;
	}
	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}
	public String getTimeLimit() {
		return timeLimit;
	}
	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getCarBrandName() {
		return carBrandName;
	}
	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}
	public String getDrivingLicenceLevelName() {
		return drivingLicenceLevelName;
	}
	public void setDrivingLicenceLevelName(String drivingLicenceLevelName) {
		this.drivingLicenceLevelName = drivingLicenceLevelName;
	}
	public String getSchoolTrainSiteName() {
		return schoolTrainSiteName;
	}
	public void setSchoolTrainSiteName(String schoolTrainSiteName) {
		this.schoolTrainSiteName = schoolTrainSiteName;
	}
	
	
	/**
	 * Arguments run id, name, classHour2, classHour3, price, type, people, courseDesc, timeLimit
	 * and then the four names and course times. Two neighbouring int or String arguments swapped
	 * by a caller still compile, so match them by position with care.
	 */
	public TrainingPackageDetailsBean(int id, String name, int classHour2, int classHour3, Object price, String type,
		int people, String courseDesc, String timeLimit, String schoolName, String carBrandName,
		String drivingLicenceLevelName, String schoolTrainSiteName, String courseTimesString) {
	super();
	this.id = id;
	this.name = name;
	this.classHour2 = classHour2;
	this.classHour3 = classHour3;
	this.price = price;
	this.type = type;
	this.people = people;
	this.courseDesc = courseDesc;
	this.timeLimit = timeLimit;
	this.schoolName = schoolName;
	this.carBrandName = carBrandName;
	this.drivingLicenceLevelName = drivingLicenceLevelName;
	this.schoolTrainSiteName = schoolTrainSiteName;
	this.courseTimesString = courseTimesString;
}
	public TrainingPackageDetailsBean() {
		super();
	}
	/**
	 * Prints the fields in constructor order, ending at schoolTrainSiteName.
	 */
	@Override
	public String toString() {
		return "TrainingPackageDetailsBean [id=" + id + ", name=" + name + ", classHour2=" + classHour2
				+ ", classHour3=" + classHour3 + ", price=" + price + ", type=" + type + ", people=" + people
				+ ", courseDesc=" + courseDesc + ", timeLimit=" + timeLimit + ", schoolName=" + schoolName
				+ ", carBrandName=" + carBrandName + ", drivingLicenceLevelName=" + drivingLicenceLevelName
				+ ", schoolTrainSiteName=" + schoolTrainSiteName + "]";
	}
	
	
}
