/*
 * Holds one schedule day of a coach: its id and the calendar date as text. The day adapters show
 * that date with its weekday.
 */
package com.weldabex.drivingtraining.bean;

/**
 * 教练的一个排班日
 */
public class TimeTableBean {
	private int id;
	private String calendarDate;

	public TimeTableBean(int id, String calendarDate) {
		super();
		this.id = id;
		this.calendarDate = calendarDate;
	}

	public int getId() {
		return id;
	}

	public String getCalendarDate() {
		return calendarDate;
	}
}
