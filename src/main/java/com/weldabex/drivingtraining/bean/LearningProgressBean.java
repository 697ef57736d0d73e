/*
 * Holds learning-progress figures for two subjects, told apart by the suffix 2 or 3 on each
 * numeric field, plus a type label and a limit flag. With no constructor declared, a new instance
 * has every count at 0, type null and isLimit false until the setters run.
 */
package com.weldabex.drivingtraining.bean;

public class LearningProgressBean {

	private int trainHour2;//科二训练里程
	private int trainHour3;//科三训练里程
	private int trainTime2;//科二训练天数
	private int trainTime3;//科三训练天数
	private int classHour2;//科二学时
	private int classHour3;//科三学时
	private int restClassHour2;//科二剩余学时
	private int restClassHour3;//科三剩余学时
	private String type;
	private boolean isLimit;//限购还是不限购
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * The getter isLimit and setter setLimit make JavaBeans introspection report this flag as a
	 * property named limit, not isLimit.
	 */
	public boolean isLimit() {
		return isLimit;
	}
	public void setLimit(boolean isLimit) {
		this.isLimit = isLimit;
	}
	/**
	 * Remaining hours are stored, not computed from the classHour values, so they only match
	 * whatever the caller set.
	 */
	public int getRestClassHour2() {
		return restClassHour2;
	}
	public void setRestClassHour2(int restClassHour2) {
		this.restClassHour2 = restClassHour2;
	}
	public int getRestClassHour3() {
		return restClassHour3;
	}
	public void setRestClassHour3(int restClassHour3) {
		this.restClassHour3 = restClassHour3;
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
	public int getTrainTime2() {
		return trainTime2;
	}
	public void setTrainTime2(int trainTime2) {
		this.trainTime2 = trainTime2;
	}
	public int getTrainTime3() {
		return trainTime3;
	}
	public void setTrainTime3(int trainTime3) {
		this.trainTime3 = trainTime3;
	}
	public int getTrainHour2() {
		return trainHour2;
	}
	public void setTrainHour2(int trainHour2) {
		this.trainHour2 = trainHour2;
	}
	public int getTrainHour3() {
		return trainHour3;
	}
	public void setTrainHour3(int trainHour3) {
		this.trainHour3 = trainHour3;
	}
	
	
}
