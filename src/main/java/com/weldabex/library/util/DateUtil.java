/*
 * Static date helpers that use the device's default time zone and a Chinese-locale
 * SimpleDateFormat, created fresh on each call.
 */
package com.weldabex.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 按pattern解析时间文本，返回毫秒数；无法解析时返回0
	 */
	public static long formatTimeToLong(String time, String pattern) {
		try {
			// Parsing starts at the beginning and may stop before the end, so trailing text after
			// a match is ignored.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			// 0 is also the epoch instant, so a caller cannot tell a failure from that real time.
			return 0;
		}
	}

	/**
	 * 今天0点的毫秒数
	 */
	public static long getTodayBaseTime() {
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY rather than HOUR, so afternoon times also reset to midnight.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static String formatTimeToString(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
