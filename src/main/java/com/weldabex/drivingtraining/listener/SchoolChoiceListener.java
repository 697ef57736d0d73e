/*
 * Passes a chosen school's id and name to one static listener, set by the most recent
 * setOnSchoolChoiceListener call on any instance.
 */
package com.weldabex.drivingtraining.listener;

//学校选择的监听
public class SchoolChoiceListener {

	public static OnSchoolChoiceListener mOnSchoolChoiceListener;
	
	public void setOnSchoolChoiceListener(OnSchoolChoiceListener mOnSchoolChoiceListener){
		SchoolChoiceListener.mOnSchoolChoiceListener = mOnSchoolChoiceListener;
	}
	public interface OnSchoolChoiceListener{
		public void onGetSchoolInfo(String schooId, String schoolName);
	}
}
