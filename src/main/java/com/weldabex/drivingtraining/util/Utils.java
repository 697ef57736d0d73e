/*
 * Reads the logged-in user id from the named preferences file, and turns a yyyy-MM-dd date into
 * its Chinese weekday name.
 */
package com.weldabex.drivingtraining.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 读取登录用户id，旧版本以int保存的也以文本返回；未登录时为""
	 */
	public static String getUserId(Context context, String prefsFile) {
		SharedPreferences sp = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
		return sp.getString("userId", "");
	}

	/**
	 * yyyy-MM-dd 日期对应的星期
	 */
	public static String dateToWeek(String date) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		// parse throws ParseException when the text does not start with that pattern; callers
		// decide what to show instead.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK_DAYS
		// starting at 星期日.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
