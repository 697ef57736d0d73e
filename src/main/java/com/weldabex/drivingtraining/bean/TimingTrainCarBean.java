/*
 * Holds one coach listing as parsed from the server. It carries personal data, school, subject and
 * course type, phone numbers, price and car details. It also has two flags that are set only on
 * the device for the favourites list's delete mode.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

/**
 * 教练；字段名即后台返回的JSON键
 */
public class TimingTrainCarBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String trainerId;
	private String name;
	// 0男 1女
	private String sex;
	private String age;
	// 驾龄
	private String carAge;
	// 人气
	private String popularity;
	private String schoolName;
	// 2科目二 3科目三
	private String subjectType;
	// 2计时练车 其他为培训套餐
	private String courseType;
	private String courseName;
	// 多个号码以逗号分隔
	private String tel;
	private String photoUrl;
	private String lowCoursePrice;
	private String city;
	private String district;
	private String carNum;
	private String carType;
	// 以下两项只在本地使用：收藏的删除模式和选中状态
	private boolean deleted;
	private boolean checked;

	public String getTrainerId() {
		return trainerId;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getCarAge() {
		return carAge;
	}

	public String getPopularity() {
		return popularity;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public String getCourseType() {
		return courseType;
	}

	public String getCourseName() {
		return courseName;
	}

	/**
	 * Callers that need a single number must split this on commas.
	 */
	public String getTel() {
		return tel;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * The price is kept as text, so it must be parsed before any arithmetic.
	 */
	public String getLowCoursePrice() {
		return lowCoursePrice;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCarNum() {
		return carNum;
	}

	public String getCarType() {
		return carType;
	}

	/**
	 * Maps the argument, not this object's own subjectType field. "2" gives 科目二, "3" gives 科目三,
	 * and null or any other value gives an empty string.
	 */
	public String getSubjectTypeName(String subjectType) {
		if ("2".equals(subjectType)) {
			return "科目二";
		} else if ("3".equals(subjectType)) {
			return "科目三";
		}
		return "";
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
