/*
 * Plain data holder pairing a date string with a week string.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common;

public class AppointTimeBean {

	public String date;
	public String week;

}
