/*
 * Names the SharedPreferences files and the keys stored in them: a user-info file, a
 * subscribe-filter file and a timing-train filter file, each followed by its keys.
 */
package com.weldabex.drivingtraining.util;

/**
 * SharedPreference值映射
 */
public class SharedPreferenceManager {
	
	
	//SharedPreference文件key
	public static final String FILE_SHARED_USER_INFO =  "USER_INFO";
	//SharedPreference用户数据表key(key-name)
	public static final String SHARED_USER_USERID = "userId";
	public static final String SHARED_USER_MOBILE = "mobile";
	public static final String SHARED_USER_AVATAR = "avatar";
	public static final String SHARED_USER_SIGN = "sign";
	public static final String SHARED_USER_IDCARD = "idCard";
	public static final String SHARED_USER_NEEDCHECK = "needCheck";
	public static final String SHARED_USER_IS_LOGIN = "isLogin";
	
	/**
	 * The keys below go with this file. The strings workStartTime, workEndTime and sortCondition
	 * also appear among the timing-train keys, so they stay apart only when each set is written to
	 * its own file.
	 */
	public static final String FILE_SHARED_TS_FILTER =  "trivingSubscribeFilter";
	public static final String SHARED_TSFILTER_SUBJECT = "subject";
	public static final String SHARED_TSFILTER_STARTTIME = "workStartTime";
	public static final String SHARED_TSFILTER_ENDTIME = "workEndTime";
	public static final String SHARED_TSFILTER_SORT = "sortCondition";
	
	//SharedPreference定时训练登车点筛选条件表key(key-name)
	public static final String FILE_SHARED_TSD_FILTER =  "timingTrainCar";
	public static final String SHARED_TSDFILTER_SUBJECTTYPE = "subjectType";
	public static final String SHARED_TSDFILTER_AREA = "area";
	public static final String SHARED_TSDFILTER_AREAID = "areaId";
	public static final String SHARED_TSDFILTER_CITY = "city";
	public static final String SHARED_TSDFILTER_CITYID = "cityId";
	public static final String SHARED_TSDFILTER_SCHOOL = "school";
	public static final String SHARED_TSDFILTER_SCHOOLID = "schoolId";
	public static final String SHARED_TSDFILTER_SUBJECTNAME = "subjectName";
	public static final String SHARED_TSDFILTER_CARTYPE = "carType";	
	public static final String SHARED_TSDFILTER_WORKSTARTTIME = "workStartTime";
	public static final String SHARED_TSDFILTER_WORKENDTIME = "workEndTime";
	public static final String SHARED_TSDFILTER_SORTCONDITION = "sortCondition";
	
}
