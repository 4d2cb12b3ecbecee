/*
 * Public-field record for one doctor's clinic entry: date, doctor, section, speciality, state and
 * URL, all strings.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common;

public class DocDetailBean {

	public String clinicDate;
	public String doctorCode;
	public String doctorName;
	public String sectionCode;
	public String sectionName;
	public String speciality;
	public String state;
	public String url;
	
}
