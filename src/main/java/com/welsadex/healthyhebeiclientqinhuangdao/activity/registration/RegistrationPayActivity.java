/*
 * Confirms and pays for a booking. forBooking builds the launching Intent from the booking reply,
 * and init copies its extras into fields and onto the summary views. The pay button gathers those
 * fields plus the logged-in user's details into an order map for AlipayService.pay, passing
 * mHandler for the answer. mHandler reads the result status from the returned string: "9000" opens
 * MainActivity, and any other status shows the returned memo and keeps the user here.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.alipay.AlipayService;
import com.welsadex.healthyhebeiclientqinhuangdao.alipay.Result;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistrationPayActivity extends BaseActivity {

	/**
	 * These fields come from the launching Intent's extras in init; a missing extra leaves its
	 * field null.
	 */
	private String sectionName;
	private String sectionId;
	// 医生信息
	private String doctorName;
	private String doctorId;
	// 时间信息
	private String date;
	// 上下午信息
	private String mornintOrAfternoon;
	// 时间信息
	private String time;
	private String regNo;
	private String fee;

	/**
	 * Dismissed by mHandler when set, inside its own try, so a failure there does not stop the
	 * result handling.
	 */
	ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registration__pay_activity);

		setTitleBar(R.string.title_activity_registration__pay);

		init();

	}

	private void init() {

		Intent intent = this.getIntent();
		// The extra keys, including the spelling "mornintOrAfternoon", must match those written by
		// forBooking.
		sectionName = intent.getStringExtra("sectionName");
		sectionId = intent.getStringExtra("sectionId");
		doctorName = intent.getStringExtra("doctorName");
		doctorId = intent.getStringExtra("doctorId");
		date = intent.getStringExtra("date");
		mornintOrAfternoon = intent.getStringExtra("mornintOrAfternoon");
		time = intent.getStringExtra("time");
		regNo = intent.getStringExtra("regNo");
		fee = intent.getStringExtra("fee");
		aq.id(R.id.order_section_name).text(sectionName);
		aq.id(R.id.order_regtime_type).text(
				date + " " + mornintOrAfternoon + " " + time);
		aq.id(R.id.order_user_type).text(
				User.my != null ? User.my.getRealName() : "");
		aq.id(R.id.order_cardno_type).text(
				User.my != null ? User.my.getCardNo() : "");
		aq.id(R.id.order_fee_type).text(fee);

		aq.id(R.id.btn_regi_pay_submit).clicked(this, "registPaybtnClicked");

	}

	/**
	 * The pay screen for a booking just made: its section, doctor and slot, and the regNo and fee
	 * of the booking's reply.
	 */
	public static Intent forBooking(Context context, Map<String, Object> sectionMap, String doctorName,
			String regDate, String startTime, String endTime, JSONObject json) {
		// The reply's "data" object holds regNo and fee, which are read below.
		Map<String, Object> regMap = JSONParser.parseJSONObject(JSONParser.getString(json, "data"));
		Intent intent = new Intent(context, RegistrationPayActivity.class);
		// sectionMap must contain "sectionName" and "id"; if either key is missing, toString
		// throws NullPointerException.
		intent.putExtra("sectionName", sectionMap.get("sectionName").toString());
		intent.putExtra("sectionId", sectionMap.get("id").toString());
		intent.putExtra("doctorName", doctorName);
		intent.putExtra("date", regDate);
		// The hour before the first colon picks the half of the day. "08:30" gives 8, which is
		// below 12, so 上午; "14:00" gives 14, so 下午. A startTime that does not start with a number
		// throws NumberFormatException.
		intent.putExtra("mornintOrAfternoon", Integer.parseInt(startTime.trim().split(":")[0]) < 12 ? "上午" : "下午");
		intent.putExtra("time", startTime + "~" + endTime);
		// String.valueOf turns a missing key into the text "null" rather than throwing.
		intent.putExtra("regNo", String.valueOf(regMap.get("regNo")));
		intent.putExtra("fee", String.valueOf(regMap.get("fee")));
		return intent;
	}

	public void registPaybtnClicked(View v) {
		// configMap is passed to pay empty; only orderMap is filled.
		Map<String, String> orderMap = new HashMap<String, String>();
		Map<String, String> configMap = new HashMap<String, String>();
		orderMap.put("userRealName",
				User.my != null ? User.my.getRealName() : "");
		// With no user, isMale falls back to "0" and the other user fields fall back to empty
		// strings.
		orderMap.put("isMale", User.my != null ? User.my.isMale() ? "1" : "0"
				: "0");
		orderMap.put("cardNo",
				User.my != null ? User.my.getIdentityCard().toUpperCase() : "");
		orderMap.put("idertityCard",
				User.my != null ? User.my.getIdentityCard().toUpperCase() : "");
		orderMap.put("phone", User.my != null ? User.my.getPhone() : "");
		orderMap.put("userId", User.my != null ? User.my.getId() + "" : "");

		orderMap.put("sectionId", sectionId);
		orderMap.put("sectionName", sectionName);
		orderMap.put("doctorId", doctorId);
		orderMap.put("doctorName", doctorName);
		// hospitalId comes from a string resource, not from the Intent.
		orderMap.put("hospitalId", this.getString(R.string.hospitalId));
		orderMap.put("date", date);
		orderMap.put("time", time);
		orderMap.put("mornintOrAfternoon", mornintOrAfternoon);
		orderMap.put("regNo", regNo);
		orderMap.put("fee", fee);
		orderMap.put("regNo", regNo);
		AlipayService as = new AlipayService();
		// The answer comes back through mHandler as a message whose what equals RQF_PAY.
		as.pay(this, configMap, orderMap, mHandler);
	}

	public String getConfigCallback(String url, JSONObject json, AjaxStatus status){
		Reminder.wait.dismiss();
		// On a network error it returns null after showing the message; otherwise it returns the
		// reply's text, whether or not the reply was normal.
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
			return null;
		}

		if (JSONParser.isNormal(this, json)) {
			String regNo = JSONParser.getString(json, "data");

			Reminder.showMessage(this, regNo);
		}
		return json.toString();
	}

	// 支付结果回调：关闭进度框后返回首页
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// msg.obj is expected to be the SDK's raw result string; a non-String would throw,
				// and the outer catch swallows it.
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case RQF_PAY: {
					try {
						if (RegistrationPayActivity.this.pd != null)
							RegistrationPayActivity.this.pd.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						String memo = "memo=";
						int imemoStart = strRet.indexOf("memo=");
						imemoStart += memo.length();
						int imemoEnd = strRet.indexOf(";result=");
						strRet.substring(imemoStart, imemoEnd);

						// Result parses the raw string to obtain resultStatus and memo.
						Result result = new Result(strRet);
						// Only a paid answer (9000) returns to the main screen; any other shows the
						// SDK's memo and stays here.
						if (!"9000".equals(result.resultStatus)) {
							Reminder.showMessage(RegistrationPayActivity.this, result.memo);
							break;
						}
						Intent intent = new Intent();
						intent.setClass(RegistrationPayActivity.this,
								MainActivity.class);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				default:
					break;
				}
				// The base handler runs for every message, after the switch.
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Message.what of the SDK's answer, the case that mHandler handles.
	 */
	private static final int RQF_PAY = 1;
	public static final String TAG = "alipay-sdk";

}
