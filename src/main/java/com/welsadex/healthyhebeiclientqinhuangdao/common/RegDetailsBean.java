/*
 * Time-slot record holding a count, a date, start and end times and a slot ID, all kept as
 * strings.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common;

/**
 * {"counts":0,"dateInfo":"2015-10-10","endTime":"15:10","startTime":"15:00",
 * "timeId":"11:00"}
 */
public class RegDetailsBean {

	public String counts;
	public String dateInfo;
	public String endTime;
	public String startTime;
	public String timeId;

}
