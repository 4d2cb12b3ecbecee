/*
 * Section record whose YYdays defaults to "8" and which orders itself against a plain string by
 * shortSectionName.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common;

public class OfficeBean_V2 implements Comparable<String> {
	public String id;
	public String sectionCode;
	public String sectionName;
	public String YYdays = "8";
	public String shortSectionName;

	@Override
	public int compareTo(String another) {
		// Throws NullPointerException if shortSectionName was never set.
		return this.shortSectionName.compareTo(another);
	}

}
