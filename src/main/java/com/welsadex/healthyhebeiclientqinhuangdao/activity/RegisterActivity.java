/*
 * Collects a new account's fields and checks them in a fixed order. Only when every check passes
 * does it send them to UserService.addUser, naming registerCallBack as the reply method. Name,
 * phone and ID card go through the static checkPerson, which the profile form also calls. The
 * callback closes the shared wait dialog, reports a network error, and on a normal reply shows
 * success and finishes the screen.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity;

import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.service.UserService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.IDCardUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import org.json.JSONObject;

/**
 * 注册: opened by LoginActivity's register button; on success it returns to login.
 */
public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		setTitleBar(R.string.title_activity_register);
		aq.id(R.id.imageBtnLogin).visibility(View.GONE);
		// aq binds the click by method name, so registerBtnClicked must stay public and take a
		// single View.
		aq.id(R.id.btn_register_submit).clicked(this, "registerBtnClicked");
	}

	/**
	 * Trimmed, so a field holding only spaces counts as empty.
	 */
	private String text(int id) {
		return aq.id(id).getText().toString().trim();
	}

	public void registerBtnClicked(View view) {
		String userName = text(R.id.editText_register_userName);
		String password = text(R.id.editText_register_password);
		String realName = text(R.id.editText_register_realName);
		String phone = text(R.id.editText_register_phone);
		String identityCard = text(R.id.editText_register_identityCard);
		// 就诊卡号可不填
		String cardNo = text(R.id.editText_register_cardNo);
		// Checks stop at the first failure and show only its message; cardNo is never checked.
		if (userName.length() <= 0) {
			Reminder.showMessage(this, "请输入用户名");
		} else if (password.length() <= 0) {
			Reminder.showMessage(this, "请输入密码");
		} else if (checkPerson(realName, phone, identityCard) != null) {
			// checkPerson reads only its arguments, so calling it again yields the same message
			// that failed the test above.
			Reminder.showMessage(this, checkPerson(realName, phone, identityCard));
		} else {
			// 性别: 1 男, 2 女
			int sex = aq.id(R.id.radioButton_register_male).isChecked() ? 1 : 2;
			// The ID card is sent upper-cased, so a trailing x goes as X; the final argument is
			// passed as an empty string.
			new UserService().addUser(this, "registerCallBack", userName, password,
					realName, sex, phone, identityCard.toUpperCase(), cardNo, "");
		}
	}

	/** 姓名、手机号码、身份证号码的检查 (注册与修改资料共用): 返回提示, 都正确时返回 null */
	public static String checkPerson(String realName, String phone, String identityCard) {
		if (realName.length() <= 0) {
			return "请输入真实姓名";
		} else if (phone.length() <= 0) {
			return "请输入手机号码";
		} else if (!IDCardUtils.isPhone(phone)) {
			return "手机号码不正确";
		} else if (identityCard.length() <= 0) {
			return "请输入身份证号码";
		} else if (!IDCardUtils.isIDCard(identityCard)) {
			return "身份证号码不正确";
		}
		return null;
	}

	/**
	 * Named as the callback in addUser, so this public signature must stay as is. The wait dialog
	 * is dismissed first on every reply; any status other than a network error goes to
	 * JSONParser.isNormal, and only a true result shows success and closes the form.
	 */
	public void registerCallBack(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else if (JSONParser.isNormal(this, json)) {
			Reminder.showMessage(this, "注册成功，请登录");
			this.finish();
		}
	}
}
