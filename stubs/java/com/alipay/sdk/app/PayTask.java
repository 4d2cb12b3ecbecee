// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (no billing can be had here). pay
// answers "not paid" (resultStatus 6001) in the SDK's result form
// resultStatus={...};memo={...};result={...}; only a test's call to setPaidForTest(true) makes it
// answer paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest = false;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether pay answers paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public String pay(String orderInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={未支付：此处无法连接支付服务};result={}";
	}
}
