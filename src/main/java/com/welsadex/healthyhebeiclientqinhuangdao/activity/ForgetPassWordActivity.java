/*
 * Password reset screen. It checks the ID card, phone number and new password the user typed, then
 * posts them with the username and hospital id to the reset endpoint and shows the server's memo
 * when the reset succeeds. Both the cancel button and a successful reset open the login screen for
 * a result. Any result that comes back then moves on to the main screen.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;
import com.welsadex.healthyhebeiclientqinhuangdao.util.IDCardUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetPassWordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget__password);
		setTitleBar(R.string.title_activity_forger__password);
		// Hides the title bar's login shortcut; on this screen the cancel button is the way to the
		// login screen.
		aq.id(R.id.imageBtnLogin).visibility(View.GONE);
		init();
	}

	private void init() {
		aq.id(R.id.btn_forget_submit).clicked(this,"submitForget");
		// Handlers are matched by name through reflection, so cacleCallBack has to keep this exact
		// spelling.
		aq.id(R.id.btn_forget_cancle).clicked(this,"cacleCallBack");
	}

	public void cacleCallBack(View v) {
		startActivityForResult(new Intent(this, LoginActivity.class), 1);
	}

	public void submitForget(View v) {
		// The username is trimmed but not checked, and it is sent as typed even when it is empty.
		String user = aq.id(R.id.editText_forget_user).getText()
				.toString().trim();
		String idCard = aq.id(R.id.editText_forget_idcard).getText()
				.toString().trim();
		if (idCard.length() <= 0) {
			Reminder.showMessage(this, "请输入身份证号码");
		} else {
			String phoneNum = aq.id(R.id.editText_forget_phonenum)
					.getText().toString().trim();
			if (phoneNum.length() <= 0) {
				Reminder.showMessage(this, "请输入手机号码");
			} else if (phoneNum.length() != 11) {
				Reminder.showMessage(this, "请输入11位手机号码");
			} else if (!IDCardUtils.isPhone(phoneNum)) {
				Reminder.showMessage(this, "请输入有效手机号码");
			} else {
				String pwdNew = aq.id(R.id.editText_forget_newpd)
						.getText().toString().trim();
				if (pwdNew.length() <= 0) {
					Reminder.showMessage(this, "请输入密码");
				} else if (pwdNew.length() <= 5) {
					Reminder.showMessage(this, "请至少输入6位密码");
				} else {
					forgetPassWord(this, "forgetPwdCallBack", idCard, phoneNum,
							pwdNew, user);
				}
			}
		}
	}

	public void forgetPwdCallBack(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "无法连接到服务器，请稍后再试！");
		} else if (JSONParser.isNormal(this, json)) {
			String memo = JSONParser.getString(json, "memo");
			Reminder.showMessage(this, memo);
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for every result, including a cancelled login. BaseActivity's handling runs
		// first and may also open the personal centre when the code is 100.
		startActivity(new Intent(this, MainActivity.class));
	}

	public void forgetPassWord(Context context, String methodCallBack,
			String idCard, String phoneNum, String pwdNew, String user) {
		Map<String, Object> param = new HashMap<String, Object>();
		// hospitalId comes from a string resource, so the target hospital is fixed by the build's
		// resources.
		param.put("hospitalId", getString(R.string.hospitalId));
		param.put("idCard", idCard);
		param.put("phoneNum", phoneNum);
		param.put("pwdNew", pwdNew);
		param.put("user", user);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/front/registerAction_forgetPassWord.do", param);
	}
}
