/*
 * Groups section entries under one heading string; the list starts as an empty ArrayList.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentBean_V2 {
	public String first;
	public List<OfficeBean_V2> departmentInfoList = new ArrayList<OfficeBean_V2>();
}
