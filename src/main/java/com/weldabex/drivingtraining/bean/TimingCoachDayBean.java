/*
 * Holds one selectable calendar day for a coach's timed-booking view: a numeric id, the date kept
 * as text and a selection flag, set by constructor or setters.
 */
package com.weldabex.drivingtraining.bean;

import java.io.Serializable;

public class TimingCoachDayBean implements Serializable{
	// id
	private int id;
	// 日期
	private String calendarDate;
	//是否选中
	private boolean isSelect;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCalendarDate() {
		return calendarDate;
	}
	public void setCalendarDate(String calendarDate) {
		this.calendarDate = calendarDate;
	}
	public boolean isSelect() {
		return isSelect;
	}
	/**
	 * Named setSelect rather than setIsSelect, so bean tools that pair accessors by name see a
	 * property called select.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public TimingCoachDayBean(int id, String calendarDate, boolean isSelect) {
		super();
		this.id = id;
		this.calendarDate = calendarDate;
		this.isSelect = isSelect;
	}
	@Override
	public String toString() {
		return "TimeTableBean [id=" + id + ", calendarDate=" + calendarDate + "]";
	}
	public TimingCoachDayBean() {
		super();
	}
	
}
