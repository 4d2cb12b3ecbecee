/*
 * Public-field record with the same eight clinic fields as DocDetailBean, all strings that start
 * as null.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common;

public class RegBean {

	public String clinicDate;
	public String doctorCode;
	public String doctorName;
	public String sectionCode;
	public String sectionName;
	public String speciality;
	public String state;
	public String url;

}
