/*
 * Mutable holder for two strings, isNumber and doctorId, read and written through getters and
 * setters; both start as null.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common;

public class ABean {
	private String isNumber;
	private String doctorId;

	public String getIsNumber() {
		return isNumber;
	}

	public void setIsNumber(String isNumber) {
		this.isNumber = isNumber;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

}
