/*
 * Login screen. It checks the account and password, posts them to the login endpoint, and on
 * success builds the static User.my from the first record in the reply's data array. It then signs
 * in to the chat service with the same credentials, saves or clears the remember-password and
 * auto-login preferences, returns the caller's requestCode extra as the result code, and finishes.
 * At start it reads those preferences back: remembered credentials refill the fields, and
 * auto-login also submits them straight away. The two option flags are shared by the click
 * handlers, the preference writers and checkLoginState.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.HxUser;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private ProgressDialog progressDialog;

	/**
	 * The option image buttons toggle these flags; checkLoginState sets them from stored values,
	 * and after a successful login they decide what gets saved.
	 */
	private boolean rememberPwdFlag = false;
	private boolean autoLoginFlag = false;
	/**
	 * The preference writers open sp lazily if it is still null; checkLoginState assigns it during
	 * init.
	 */
	private SharedPreferences sp = null;
	/**
	 * Name of the preference file that holds the keys account, password, isRememberPwd and
	 * isAutoLogin.
	 */
	private String SharedPreferencesFile = "com.welsadex.healthyhebeiclientfourthofprovince";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleBar(R.string.title_activity_login__start);
		aq.id(R.id.imageBtnLogin).visibility(View.GONE);
		this.init();
	}

	private void init() {
		aq.id(R.id.btn_login_submit).clicked(this,
				"loginBtnClicked");
		aq.id(R.id.btn_login_regi_submit).clicked(this,
				"registerBtnClicked");
		aq.id(R.id.imageButton_login_remember_pwd).clicked(this,
				"rememberPwdClicked");
		aq.id(R.id.imageButton_login_auto_login).clicked(this,
				"autoLoginClicked");
		aq.id(R.id.text_forget_password).clicked(this,"forgetPassWord");
		// Called last, after the buttons are bound; when auto-login is stored, the login request
		// is sent from here.
		this.checkLoginState();
	}

	public void forgetPassWord(View v) {
		startActivity(new Intent(this, ForgetPassWordActivity.class));
	}

	public void loginBtnClicked(View view) {
		String account = aq.id(R.id.editText_login_account).getText()
				.toString().trim();
		// After toString the text is never null, so only the empty check matters; input that is
		// only spaces trims to empty and is refused.
		if (account != null && account.length() > 0) {
			String password = aq.id(R.id.editText_login_password).getText()
					.toString().trim();
			if (password != null && password.length() > 0) {
				login(account, password);
			} else {
				Reminder.showMessage(this, "请输入密码");
			}
		} else {
			Reminder.showMessage(this, "请输入账号");
		}
	}

	private void login(String account, String password) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", this.getString(R.string.hospitalId));
		param.put("userName", account);
		param.put("password", password);
		// The reply goes to loginCallBack, which is matched by method name.
		HttpPost.sendHttpPost(this, "loginCallBack",
				"/front/loginAction_login.do", param);
	}

	public void registerBtnClicked(View view) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	public void loginCallBack(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else if (JSONParser.isLogin(this, json)) {
			String jsonTemp = JSONParser.getString(json, "data");
			// Only the first element of the data array is used. id and isMale are cast directly,
			// so they must arrive as a number and a boolean.
			Map<String, Object> userMap = JSONParser.parseJSONArray(jsonTemp)
					.get(0);
			User user = new User();
			user.setId((Integer) userMap.get("id"));
			user.setRealName(userMap.get("showName").toString());
			user.setMale((Boolean) userMap.get("isMale"));
			user.setPhone(userMap.get("phone").toString());
			user.setIdentityCard(userMap.get("identityCard").toString());
			// A missing cardNo becomes an empty string rather than null.
			if(userMap.get("cardNo") == null)
				user.setCardNo("");
			else
				user.setCardNo(userMap.get("cardNo").toString());
			// BaseActivity checks User.my when choosing between the personal centre and the login
			// screen.
			User.my = user;
			// The chat login and both preference writers read the credentials from the edit
			// fields, not from the parameters passed to login.
			this.loginChat();
			this.setRememberPwd();
			this.setAutoLogin();
			// Echoes the caller's requestCode extra, defaulting to 1; BaseActivity opens the
			// personal centre only for 100.
			this.setResult(this.getIntent().getIntExtra("requestCode", 1));
			this.finish();
		}
	}
	
	private void setRememberPwd(){
		// Saves the untrimmed field text. Turning the option off clears only isRememberPwd and
		// leaves any saved account and password in place.
		if (rememberPwdFlag) {
			if (sp == null) {
				sp = this.getSharedPreferences(SharedPreferencesFile,
						Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("account", aq.id(R.id.editText_login_account).getText()
					.toString());
			edit.putString("password",aq.id(R.id.editText_login_password).getText()
					.toString());
			edit.putBoolean("isRememberPwd", true);
			edit.commit();
		} else {
			if (sp == null) {
				sp = this.getSharedPreferences(SharedPreferencesFile,
						Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isRememberPwd", false);
			edit.commit();
		}
		
	}
	private void setAutoLogin(){
		// Writes the same account and password keys as setRememberPwd, so turning on either option
		// stores them; turning this one off clears only isAutoLogin.
		if (autoLoginFlag) {
			if (sp == null) {
				sp = this.getSharedPreferences(SharedPreferencesFile,
						Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("account", aq.id(R.id.editText_login_account).getText()
					.toString());
			edit.putString("password",aq.id(R.id.editText_login_password).getText()
					.toString());
			edit.putBoolean("isAutoLogin", true);
			edit.commit();
		} else {
			if (sp == null) {
				sp = this.getSharedPreferences(SharedPreferencesFile,
						Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isAutoLogin", false);
			edit.commit();
		}
	}

	// 获取登陆状态
	private void checkLoginState() {
		// Assigning sp here lets the later preference writers reuse it.
		sp = this.getSharedPreferences(SharedPreferencesFile,
				Context.MODE_PRIVATE);
		boolean isRememberPwd = sp.getBoolean("isRememberPwd", false);
		boolean isAutoLogin = sp.getBoolean("isAutoLogin", false);
		if (isRememberPwd) {
			aq.id(R.id.imageButton_login_remember_pwd).background(R.drawable.login__symptom_select_true);
			rememberPwdFlag = true;
			String account = sp.getString("account", "");
			String password = sp.getString("password", "");
			aq.id(R.id.editText_login_account).text(account);
			aq.id(R.id.editText_login_password).text(password);
		}
		// This runs after the remember branch, so with both options stored the fields are filled
		// twice with the same values. login is then called directly, which skips loginBtnClicked's
		// empty-field checks.
		if (isAutoLogin) {
			aq.id(R.id.imageButton_login_auto_login).background(R.drawable.login__symptom_select_true);
			autoLoginFlag = true;
			String account = sp.getString("account", "");
			String password = sp.getString("password", "");
			aq.id(R.id.editText_login_account).text(account);
			aq.id(R.id.editText_login_password).text(password);
			login(account, password);
		}
	}

	public void rememberPwdClicked(View view) {
		// Flips only the flag and its image; nothing is saved until a login succeeds.
		if (rememberPwdFlag) {
			rememberPwdFlag = false;
			aq.id(R.id.imageButton_login_remember_pwd).background(R.drawable.login__symptom_select_false);
		} else {
			rememberPwdFlag = true;
			aq.id(R.id.imageButton_login_remember_pwd).background(R.drawable.login__symptom_select_true);
		}
	}

	public void autoLoginClicked(View view) {
		if (autoLoginFlag) {
			autoLoginFlag = false;
			aq.id(R.id.imageButton_login_auto_login).background(R.drawable.login__symptom_select_false);
		} else {
			autoLoginFlag = true;
			aq.id(R.id.imageButton_login_auto_login).background(R.drawable.login__symptom_select_true);
		}
	}

	/**
	 * 登录聊天服务器
	 */
	private void loginChat() {
		// The fields are re-read and trimmed here. The toast and dialog calls in the callbacks are
		// posted with runOnUiThread because they touch views.
		String account = aq.id(R.id.editText_login_account).getText()
				.toString().trim();
		if (account != null && account.length() > 0) {
			String password = aq.id(R.id.editText_login_password).getText()
					.toString().trim();
			EMChatManager.getInstance().login(account, password, new EMCallBack() {

				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
						}
					});
					
					// Loads groups and conversations, then rebuilds the contact list from the
					// server's user names and stores it in DemoApplication and through UserDao.
					// Any exception in these steps is printed, and the success path carries on to
					// the nick update and finish.
					try {
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						List<String> usernames = EMContactManager.getInstance()
								.getContactUserNames();
						EMLog.d("roster", "contacts size: " + usernames.size());
						Map<String, HxUser> userlist = new HashMap<String, HxUser>();
						for (String username : usernames) {
							HxUser user = new HxUser();
							user.setUsername(username);
							// Each contact gets a header letter from setUserHearder and is keyed
							// in the map by getNick().
							setUserHearder(user.getNick(), user);
							userlist.put(user.getNick(), user);
						}
						DemoApplication.getInstance().setContactList(
								userlist);
						UserDao dao = new UserDao(LoginActivity.this);
						List<HxUser> users = new ArrayList<HxUser>(userlist
								.values());
						dao.saveContactList(users);

						EMGroupManager.getInstance().getGroupsFromServer();
					} catch (Exception e) {
						e.printStackTrace();
					}
					boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
							DemoApplication.currentUserNick);
					if (!updatenick) {
						EMLog.e("LoginActivity", "update current user nick fail");
					}

					// loginCallBack already called finish right after starting this chat login.
					finish();

				}

				@Override
				public void onProgress(int progress, String status) {
					
				}

				@Override
				public void onError(int code, String errorMsg) {
					// A failed chat login only closes the dialog; User.my, set in loginCallBack,
					// stays as it is.
					runOnUiThread(new Runnable() {
						public void run() {
							closeLoginProgressDialog();
						}
					});
				}
			});
		} else {
			Reminder.showMessage(this, "请输入账号");
		}
	}
	/**
	 * 设置联系人的header属性
	 */
	protected void setUserHearder(String username, HxUser user) {
		// The index letter comes from the first character of the nick if there is one, otherwise
		// from the username. item_new_friends gets an empty header and a leading digit gives #.
		// Anything else takes the first letter of the character's pinyin in upper case; for
		// example, a name whose pinyin starts with "li" gets L.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		
		if(username.equals("item_new_friends"))
		{
			user.setHeader("");
		}
		else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1))
					.get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			// The letter is compared in lower case so that L passes, while a first pinyin
			// character outside a to z falls back to #.
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
	private void closeLoginProgressDialog()
	{
		// Covers both a dialog that was never created and one that is already closed.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
}
