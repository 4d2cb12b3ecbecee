package com.welsadex.healthyhebeiclientqinhuangdao.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands a registration's order to the Alipay SDK. The SDK's answer goes to the handler as a
 * Message with what 1 and the answer text in obj.
 */
public class AlipayService {

	/**
	 * This is the what value the handler must check. It is the only one this class sends.
	 */
	private static final int RQF_PAY = 1;

	public void pay(final Activity activity, Map<String, String> config,
			Map<String, String> order, final Handler handler) {
		final String orderInfo = getOrderInfo(config, order);
		// PayTask.pay blocks until the payment ends, so it runs off the main thread.
		new Thread(new Runnable() {
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(orderInfo);

				// The result goes back through the handler, so the caller reads it on the
				// handler's thread rather than on this worker thread.
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 订单信息：合作者身份、收款账号、挂号单号、科室与医生、就诊时间、金额，再加上config中的设置
	private String getOrderInfo(Map<String, String> config, Map<String, String> order) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(Keys.DEFAULT_PARTNER).append("\"");
		sb.append("&seller=\"").append(Keys.DEFAULT_SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(order.get("regNo")).append("\"");
		sb.append("&subject=\"").append(order.get("sectionName")).append(" ")
				.append(order.get("doctorName")).append("\"");
		sb.append("&body=\"").append(order.get("userRealName")).append(" ")
				.append(order.get("date")).append(" ")
				.append(order.get("mornintOrAfternoon")).append(" ")
				.append(order.get("time")).append("\"");
		sb.append("&total_fee=\"").append(order.get("fee")).append("\"");
		// Config entries are appended after the order fields, in the map's own iteration order,
		// each as key="value".
		for (Map.Entry<String, String> entry : config.entrySet()) {
			sb.append("&").append(entry.getKey()).append("=\"")
					.append(entry.getValue()).append("\"");
		}
		return sb.toString();
	}
}
