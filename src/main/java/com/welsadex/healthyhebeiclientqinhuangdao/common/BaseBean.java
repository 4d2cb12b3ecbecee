/*
 * Serializable result holder with public code, memo and data string fields.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common;

import java.io.Serializable;

public class BaseBean implements Serializable {

	public String code;
	public String memo;
	public String data;

}
