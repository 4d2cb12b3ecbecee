/*
 * Wraps the account actions (login, profile edit, registration) as form posts through
 * HttpPost.sendHttpPost, with replies delivered to the named callback method on the Context. It
 * also reports login state by checking the static User.my. updateUsers depends on that state,
 * because it reads the patient id from User.my, so it must only run after a successful login has
 * set it.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

public class UserService {
	//登录
	public void getUsers(Context context, String methodCallBack, String userName, String password) {
		// The password goes into the map exactly as passed in; nothing here hashes or encodes it.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userName", userName);
		param.put("password", password);
		// The login is tied to the hospitalId string resource, the same value
		// TriageService.getRecommend sends.
		param.put("hospitalId", context.getString(R.string.hospitalId));
		String url = "/front/loginAction_login.do";
		HttpPost.sendHttpPost(context, methodCallBack, url, param);
	}
	//修改资料
	public void updateUsers(Context context, String methodCallBack, String patientName,
			String phone, String sex, String idCard, String cardNo) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("patientName", patientName);
		param.put("phone", phone);
		param.put("sex", sex);
		param.put("idCard", idCard);
		param.put("cardNo", cardNo);
		// This line requires a logged-in user. If User.my is null it throws NullPointerException
		// before any request is sent, so callers should check isLogin first.
		param.put("patientId", User.my.getId());
		HttpPost.sendHttpPost(context, methodCallBack, "/front/registerAction_editUser.do", param);
	}
	/**
	 * 注册
	 * @param context
	 * @param methodCallBack
	 * @param userName
	 * @param password
	 * @param realName
	 * @param sex
	 * @param mobile
	 * @param identityCard
	 * @param cardNo
	 * @param admissionNumber
	 */
	public void addUser(Context context, String methodCallBack, String userName, String password, String realName, int sex, String mobile, String identityCard, String cardNo, String admissionNumber) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userName", userName);
		param.put("password", password);
		param.put("realName", realName);
		// sex is an int and is autoboxed to Integer in the map, unlike updateUsers, which sends
		// sex as a String.
		param.put("sex", sex);
		// The mobile argument goes under the key "phone", the same key updateUsers uses.
		param.put("phone", mobile);
		param.put("identityCard", identityCard);
		param.put("cardNo", cardNo);
		String url = "/front/registerAction_register.do";
		HttpPost.sendHttpPost(context, methodCallBack, url, param);
	}
	/**
	 * 判断用户是否登录
	 */
	public boolean isLogin() {
		// Login state here means only that the static User.my is set; nothing checks with the
		// server.
		if (User.my == null) {
			return false;
		}
		return true;
	}
}
