package com.welsadex.healthyhebeiclientqinhuangdao.alipay;

/**
 * The Alipay SDK's answer, read out of its text form
 * resultStatus={...};memo={...};result={...}. A part missing from the text is null.
 */
public class Result {

	// 9000 支付成功，6001 用户取消（未支付）
	public final String resultStatus;
	public final String memo;
	public final String result;

	public Result(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// A part ends at "};" before the next part, the last one at the final "}".
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		return rawResult.substring(start, end);
	}
}
