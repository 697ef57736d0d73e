/*
 * Carries the data of one order being submitted or paid, as a Serializable holder of plain fields
 * with getters and setters. No accessor validates, converts or copies anything: prices, ids and
 * times are kept as the Strings given, while studentId and coursePeople are ints that read as 0
 * until set. The nested orderSubList ties the order to its sub-entries, and toString renders every
 * field except coursePeople for logging.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *订单提交或支付--实体类
 */
public class ApplyFormPayBean implements Serializable {

	/**
	 * Flags and codes such as isPay, status and orderType are free Strings; the class defines no
	 * allowed values, so any comparison against expected codes lives with the caller.
	 */
	private String isPay;
	private String status;
	private String courseTimeId;
	private String orderType;
	private String trainerName;
	private String courseName;
	private String tel;
	private String cTime;
	/**
	 * Kept apart from totalPrice; nothing here derives one from the other, so whoever fills the
	 * order must set both.
	 */
	private String price;
	private String totalPrice;// 订单价格
	private String trainAddress;
	private String schoolName;
	private String orderSubId;
	private String orderId;
	private String courseTime;
	private String classHour3;
	private String classHour2;
	private String courseId;
	private String drivingLicenceLevel;
	/**
	 * Holds the list reference itself, so changes made through getOrderSubList show up in this
	 * object, and serializing the order also serializes this list with its elements.
	 */
	private List<TimingOrderSubBean> orderSubList;// 教练信息
	private String courseUnit;
	private String courseBegin;
	private String subjectType;
	private String courseTimeDate;
	private String courseEnd;
	/**
	 * A primitive int, so an absent value cannot be told apart from 0 people.
	 */
	private int coursePeople;
	private String courseType;

	public int getCoursePeople() {
		return coursePeople;
	}

	public void setCoursePeople(int coursePeople) {
		this.coursePeople = coursePeople;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	/**
	 * Declared among the accessors rather than with the other fields; as an int it reads 0 when no
	 * student has been set.
	 */
	private int studentId;// 预约人ID

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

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

	public String getDrivingLicenceLevel() {
		return drivingLicenceLevel;
	}

	public void setDrivingLicenceLevel(String drivingLicenceLevel) {
		this.drivingLicenceLevel = drivingLicenceLevel;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * The accessor pair keeps the lowercase c after get and set, which JavaBeans introspection
	 * maps to the property name cTime; renaming either side changes how reflection-based tools see
	 * the field.
	 */
	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTrainAddress() {
		return trainAddress;
	}

	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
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

	public String getClassHour3() {
		return classHour3;
	}

	public void setClassHour3(String classHour3) {
		this.classHour3 = classHour3;
	}

	public String getClassHour2() {
		return classHour2;
	}

	public void setClassHour2(String classHour2) {
		this.classHour2 = classHour2;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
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

	public String getCourseBegin() {
		return courseBegin;
	}

	public void setCourseBegin(String courseBegin) {
		this.courseBegin = courseBegin;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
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

	public String getCourseEnd() {
		return courseEnd;
	}

	public void setCourseEnd(String courseEnd) {
		this.courseEnd = courseEnd;
	}

	public List<TimingOrderSubBean> getOrderSubList() {
		return orderSubList;
	}

	/**
	 * Stores the caller's list without copying, so the caller and this bean share one list.
	 */
	public void setOrderSubList(List<TimingOrderSubBean> orderSubList) {
		this.orderSubList = orderSubList;
	}

	/**
	 * Concatenates the fields in a fixed order for logs; coursePeople is not included, a null
	 * field prints as the text null, and orderSubList prints through its own toString.
	 */
	@Override
	public String toString() {
		return "ApplyFormPayBean [studentId=" + studentId + ", totalPrice="
				+ totalPrice + ", orderSubList=" + orderSubList
				+ ", schoolName=" + schoolName + ", isPay=" + isPay
				+ ", orderType=" + orderType + ", status=" + status
				+ ", courseName=" + courseName + ", cTime=" + cTime
				+ ", price=" + price + ", trainAddress=" + trainAddress
				+ ", orderSubId=" + orderSubId + ", orderId=" + orderId
				+ ", courseTime=" + courseTime + ", classHour3=" + classHour3
				+ ", classHour2=" + classHour2 + ", courseId=" + courseId
				+ ", drivingLicenceLevel=" + drivingLicenceLevel + ", tel="
				+ tel + ", courseTimeId=" + courseTimeId + ", courseUnit="
				+ courseUnit + ", courseBegin=" + courseBegin
				+ ", subjectType=" + subjectType + ", courseTimeDate="
				+ courseTimeDate + ", trainerName=" + trainerName
				+ ", courseEnd=" + courseEnd + ", courseType=" + courseType
				+ "]";
	}

}
