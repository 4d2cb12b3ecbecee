/*
 * Formats today's date, or one n days away (negative n for the past), as strings or weekday names
 * in the device's default time zone.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates counted from today, as the booking screens show and send them.
 */
public class DateUtils {

	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static Calendar dayFromToday(int n) {
		Calendar calendar = Calendar.getInstance();
		// add rolls months and years over, so the 31st plus 1 gives the 1st of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return calendar;
	}

	/**
	 * n天后的日期 yyyy-MM-dd
	 */
	public static String getStringDay(int n) {
		return new SimpleDateFormat("yyyy-MM-dd").format(dayFromToday(n).getTime());
	}

	/**
	 * n天后的日期 MM-dd
	 */
	public static String getStringDays(int n) {
		return new SimpleDateFormat("MM-dd").format(dayFromToday(n).getTime());
	}

	/**
	 * n天后是星期几
	 */
	public static String getWeek(int n) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus 1 indexes WEEKS from 周日.
		return WEEKS[dayFromToday(n).get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 今日日期 yyyy年MM月dd日
	 */
	public static String getNowDateMorph() {
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	/**
	 * 今年 yyyy
	 */
	public static String getNowYear() {
		return new SimpleDateFormat("yyyy").format(new Date());
	}
}
