/*
 * Covers account flows against the backend: login checks, remembered password and auto-login,
 * registration, password reset, profile editing, and recovery after the server stops. Login state
 * lives in the static User.my, which the tests clear or read directly. toastIs waits for one toast
 * and then asserts it, because many messages only arrive after a network reply.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.ForgetPassWordActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.RegisterActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.EditProfileActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;

import hospital.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

	/**
	 * The waitFor result is ignored. If the toast never appears, the assertEquals reports the text
	 * that was shown.
	 */
	private static void toastIs(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenSucceeds() {
		LoginActivity login = start(LoginActivity.class);
		// An empty account and an empty password are each refused with a prompt. A wrong password
		// leaves User.my null and the screen open.
		submit(login, "", "123456");
		toastIs("请输入账号");
		submit(login, "zhangwei", "");
		toastIs("请输入密码");
		submit(login, "zhangwei", "000000");
		toastIs("用户名或密码错误!");
		assertNull(User.my);
		assertFalse(login.isFinishing());
		submit(login, "zhangwei", "123456");
		assertTrue(waitFor(login::isFinishing));
		// A successful login finishes the screen and fills User.my from the server's user record.
		assertEquals(1, User.my.getId());
		assertEquals("张伟", User.my.getRealName());
		assertTrue(User.my.isMale());
		assertEquals("13803350001", User.my.getPhone());
		assertEquals("130302198503120018", User.my.getIdentityCard());
		assertEquals("QH20150001", User.my.getCardNo());
	}

	@Test
	public void rememberedPasswordAndAutoLoginUsedOnNextStartUntilLogout() {
		LoginActivity first = start(LoginActivity.class);
		// Turning on remember-password before logging in makes the next LoginActivity prefill both
		// fields.
		first.findViewById(R.id.imageButton_login_remember_pwd).performClick();
		submit(first, "zhangwei", "123456");
		assertTrue(waitFor(first::isFinishing));

		User.my = null;
		// The latest dialog is captured first; assertSame then shows that starting the next login
		// screen opened no new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		LoginActivity second = start(LoginActivity.class);
		assertEquals("zhangwei", text(second, R.id.editText_login_account));
		assertEquals("123456", text(second, R.id.editText_login_password));
		assertSame(before, ShadowDialog.getLatestDialog());
		// Turning on auto-login and submitting stores it, so the third start logs in and finishes
		// without any input.
		second.findViewById(R.id.imageButton_login_auto_login).performClick();
		second.findViewById(R.id.btn_login_submit).performClick();
		assertTrue(waitFor(second::isFinishing));

		User.my = null;
		LoginActivity third = start(LoginActivity.class);
		assertTrue(waitFor(third::isFinishing));
		assertEquals("张伟", User.my.getRealName());

		PersonalCenterStartActivity centre = start(PersonalCenterStartActivity.class);
		assertEquals("张伟", text(centre, R.id.textView_personal_start_patientName));
		// Logging out clears User.my and opens login. Even after settle(300), that login screen
		// shows an empty account field, opens no dialog and does not log in by itself.
		centre.findViewById(R.id.btn_personal_exit_login).performClick();
		assertNull(User.my);
		Intent toLogin = shadowOf(centre).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		before = ShadowDialog.getLatestDialog();
		LoginActivity afterLogout = start(LoginActivity.class, toLogin);
		settle(300);
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals("", text(afterLogout, R.id.editText_login_account));
		assertFalse(afterLogout.isFinishing());
		assertNull(User.my);
	}

	@Test
	public void registerChecksPhoneAndIdNumberThenNewAccountLogsIn() {
		LoginActivity login = start(LoginActivity.class);
		// Registration checks the phone and the ID number locally; the server then refuses a name
		// already taken. Each failure has its own toast.
		login.findViewById(R.id.btn_login_regi_submit).performClick();
		RegisterActivity reg = start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
		type(reg, R.id.editText_register_userName, "zhangwei");
		type(reg, R.id.editText_register_password, "abc123");
		type(reg, R.id.editText_register_realName, "王芳");
		reg.findViewById(R.id.radioButton_register_female).performClick();
		type(reg, R.id.editText_register_phone, "1380335000");
		// The ID number ending in lowercase x passes while the one ending in 1 fails. Both the
		// stored value and the logged-in value are upper-cased to X.
		type(reg, R.id.editText_register_identityCard, "13030219900101018x");
		reg.findViewById(R.id.btn_register_submit).performClick();
		toastIs("手机号码不正确");
		type(reg, R.id.editText_register_phone, "13803350009");
		type(reg, R.id.editText_register_identityCard, "130302199001010181");
		reg.findViewById(R.id.btn_register_submit).performClick();
		toastIs("身份证号码不正确");
		type(reg, R.id.editText_register_identityCard, "13030219900101018x");
		reg.findViewById(R.id.btn_register_submit).performClick();
		toastIs("用户名“zhangwei”已被注册");
		type(reg, R.id.editText_register_userName, "wangfang");
		reg.findViewById(R.id.btn_register_submit).performClick();
		// Success finishes the screen, and the new account then logs in from the original login
		// screen.
		toastIs("注册成功，请登录");
		assertTrue(reg.isFinishing());
		JsonObject stored = find("users", "userName", "wangfang");
		assertEquals("13030219900101018X", stored.get("identityCard").getAsString());
		assertFalse(stored.get("isMale").getAsBoolean());

		submit(login, "wangfang", "abc123");
		assertTrue(waitFor(login::isFinishing));
		assertEquals("王芳", User.my.getRealName());
		assertFalse(User.my.isMale());
		assertEquals("13030219900101018X", User.my.getIdentityCard());
	}

	@Test
	public void forgottenPasswordThenLoginWithTheNewOne() {
		LoginActivity login = start(LoginActivity.class);
		// A reset needs the user name, ID number and phone of one and the same user. With the
		// wrong phone, the stored password stays 123456.
		login.findViewById(R.id.text_forget_password).performClick();
		ForgetPassWordActivity forget = start(ForgetPassWordActivity.class, shadowOf(login).getNextStartedActivity());
		type(forget, R.id.editText_forget_user, "zhangwei");
		type(forget, R.id.editText_forget_idcard, "130302198503120018");
		type(forget, R.id.editText_forget_phonenum, "15931230002");
		type(forget, R.id.editText_forget_newpd, "newpass1");
		forget.findViewById(R.id.btn_forget_submit).performClick();
		toastIs("用户名、身份证号与手机号不属于同一用户，密码未修改");
		assertEquals("123456", find("users", "userName", "zhangwei").get("password").getAsString());
		type(forget, R.id.editText_forget_phonenum, "13803350001");
		forget.findViewById(R.id.btn_forget_submit).performClick();
		toastIs("密码已重置，请用新密码登录");

		// After a successful reset the screen opens login, where the old password fails and the
		// new one works.
		Intent toLogin = shadowOf(forget).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity again = start(LoginActivity.class, toLogin);
		submit(again, "zhangwei", "123456");
		toastIs("用户名或密码错误!");
		submit(again, "zhangwei", "newpass1");
		assertTrue(waitFor(again::isFinishing));
		assertEquals("张伟", User.my.getRealName());
	}

	@Test
	public void editProfileFromPersonalCentre() {
		LoginActivity login = start(LoginActivity.class);
		submit(login, "zhangwei", "123456");
		assertTrue(waitFor(login::isFinishing));
		PersonalCenterStartActivity centre = start(PersonalCenterStartActivity.class);
		// The profile opens read-only, with the phone field disabled. The first button press
		// enables editing and relabels the button; the second press saves, updating both User.my
		// and the server's user record.
		centre.findViewById(R.id.button_person_center_start).performClick();
		EditProfileActivity edit = start(EditProfileActivity.class, shadowOf(centre).getNextStartedActivity());
		assertEquals("张伟", text(edit, R.id.editText_edit_profile_realName));
		assertEquals("QH20150001", text(edit, R.id.editText_edit_profile_cardNo));
		assertFalse(edit.findViewById(R.id.editText_edit_profile_phone).isEnabled());
		Button button = (Button) edit.findViewById(R.id.btn_edit_profile_submit);
		assertEquals("修改资料", button.getText().toString());
		button.performClick();
		assertTrue(edit.findViewById(R.id.editText_edit_profile_phone).isEnabled());
		assertEquals("保存", button.getText().toString());
		type(edit, R.id.editText_edit_profile_realName, "张卫");
		type(edit, R.id.editText_edit_profile_phone, "13803350011");
		type(edit, R.id.editText_edit_profile_cardNo, "QH20180107");
		button.performClick();
		toastIs("修改成功");
		assertTrue(edit.isFinishing());
		assertEquals("张卫", User.my.getRealName());
		assertEquals("13803350011", User.my.getPhone());
		JsonObject stored = find("users", "userName", "zhangwei");
		assertEquals("张卫", stored.get("realName").getAsString());
		assertEquals("13803350011", stored.get("phone").getAsString());
		assertEquals("QH20180107", stored.get("cardNo").getAsString());
	}

	@Test
	public void networkErrorWhileServerStoppedThenItRestarts() {
		// The old server object is kept so the test can check that a new instance replaced it.
		HospitalServer stopped = server;
		LoginActivity login;
		// With the server down, home and login each show their own connection-error toast, and
		// nobody is logged in.
		server.stop();
		try {
			start(MainActivity.class);
			toastIs("无法连接到服务器请确定网络连接正常");
			login = start(LoginActivity.class);
			submit(login, "zhangwei", "123456");
			toastIs("获取数据失败，请确认网络是否连接！");
			assertNull(User.my);
			assertFalse(login.isFinishing());
		} finally {
			// Restarting in finally keeps server usable for the code after it even when an
			// assertion inside failed.
			server = HospitalServer.start();
		}
		assertNotSame(stopped, server);
		// The same login screen still holds the typed credentials, so pressing submit again now
		// succeeds.
		login.findViewById(R.id.btn_login_submit).performClick();
		assertTrue(waitFor(login::isFinishing));
		assertEquals("张伟", User.my.getRealName());
	}
}
