/*
 * Represents one training package in a list of choices: id, mode, price text, name, subject, two
 * class-hour counts, student count, course-time text, training site, car brand and description,
 * plus tag, time limit and isDay. It is Serializable, and its only constructor takes twelve
 * arguments. That constructor leaves tag, timeLimit and isDay unset, so they stay null until their
 * setters run.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

public class TrivingPackageBean implements Serializable {
	/**
	 * Kept as a String rather than a boolean, and no code here reads or compares it.
	 */
	private String isDay;
	private String tag;
	private String timeLimit;
	private int id;
	private String mode;
	/**
	 * A String here, while TrainingPackageDetailsBean keeps price as Object, so copying between
	 * the two beans needs a conversion for this field.
	 */
	private String price;
	private String name;
	private String subject;
	private int classHour2;
	private int classHour3;
	private int people;
	private String courseTimeString;
	private String schoolTrainSiteName;
	private String carBrandName;
	private String courseDesc;
	
	
	
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTimeLimit() {
		return timeLimit;
	}
	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}
	public String getIsDay() {
		return isDay;
	}
	public void setIsDay(String isDay) {
		this.isDay = isDay;
	}
	public String getCarBrandName() {
		return carBrandName;
	}
	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}
	public String getCourseTimeString() {
		return courseTimeString;
	}
	public void setCourseTimeString(String courseTimeString) {
		this.courseTimeString = courseTimeString;
	}
	public String getCourseDesc() {
		return courseDesc;
	}
	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}
	public String getSchoolTrainSiteName() {
		return schoolTrainSiteName;
	}
	public void setSchoolTrainSiteName(String schoolTrainSiteName) {
		this.schoolTrainSiteName = schoolTrainSiteName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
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
	public int getPeople() {
		return people;
	}
	public void setPeople(int people) {
		this.people = people;
	}
	/**
	 * The period argument is stored in courseTimeString and carBrand in carBrandName, so these
	 * parameter names do not match the fields they fill.
	 */
	public TrivingPackageBean(int id, String mode, String price, String name,
			String subject, int classHour2, int classHour3, int people,
			String period, String schoolTrainSiteName, String carBrand,
			String courseDesc) {
		super();
		this.id = id;
		this.mode = mode;
		this.price = price;
		this.name = name;
		this.subject = subject;
		this.classHour2 = classHour2;
		this.classHour3 = classHour3;
		this.people = people;
		this.courseTimeString = period;
		this.schoolTrainSiteName = schoolTrainSiteName;
		this.carBrandName = carBrand;
		this.courseDesc = courseDesc;
	}
	
	

}
