/*
 * Holds the booking details attached to a course reminder: coach name and phone, course, school,
 * subject, address, course date, time slot, order id and creation time.
 */
package com.weldabex.drivingtraining.bean.msgdetail;

/**
 * 课程提醒消息关联的预约详情
 */
public class TrainMsgBean {
	private String trainerName;
	private String trainerTell;
	private String courseName;
	// 生成时间，毫秒
	private long createDate;
	private String orderId;
	private String schoolName;
	private String subjectName;
	private String trainAddress;
	private String courseDate;
	private Period period;

	public String getTrainerName() {
		return trainerName;
	}

	public String getTrainerTell() {
		return trainerTell;
	}

	public String getCourseName() {
		return courseName;
	}

	/**
	 * In milliseconds, so it can be passed straight to new Date or Calendar.setTimeInMillis.
	 */
	public long getCreateDate() {
		return createDate;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getTrainAddress() {
		return trainAddress;
	}

	public String getCourseDate() {
		return courseDate;
	}

	/**
	 * Nothing in this class sets period, so it stays null unless it is filled from outside; check
	 * it before reading begin or end.
	 */
	public Period getPeriod() {
		return period;
	}

	/**
	 * 预约的时段
	 */
	public static class Period {
		private String begin;
		private String end;

		public String getBegin() {
			return begin;
		}

		public String getEnd() {
			return end;
		}
	}
}
