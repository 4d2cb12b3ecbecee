/*
 * Entry screen for booking at the east branch. The user must toggle a declaration checkbox before
 * the ordinary or expert button leads anywhere. Each button records a doctor level, then opens
 * RegistrationSectionActivity_V2 with branch "2" when User.my is set, or LoginActivity first.
 * onActivityResult resumes that hop after login, using the saved level. A separate toggle shows or
 * hides five extra notice lines. The handler methods are referenced by name as strings in init, so
 * renaming one also means updating its string.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

/**
 * 东院 预约挂号 入口
 */
public class RegistrationEastStartActivity extends BaseActivity {

	/**
	 * Declaration consent. It starts false and is flipped only by agreeBtnClicked, and every
	 * action that leaves this screen checks it first.
	 */
	private boolean agreeFlag = false;

	/**
	 * Expanded state driven by moreClicked; because it starts false, the first click shows the
	 * extra lines.
	 */
	private boolean moreFlag = false;

	/**
	 * Last chosen level, "0" for ordinary or "1" for expert. It is a field because
	 * onActivityResult needs it after the login round trip, and it stays empty until a booking
	 * button is pressed.
	 */
	private String doctorLevel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registration__start_activity);

		setTitleBar(R.string.title_activity_registration__east);

		init();
	}

	private void init() {

		aq.id(R.id.LL_regi_start_more).clicked(this, "moreClicked");

		// The image button and its surrounding layout both route to agreeBtnClicked, so tapping
		// either one toggles consent exactly once.
		aq.id(R.id.imageButton_regi_start_agree).clicked(this,
				"agreeBtnClicked");

		aq.id(R.id.ll_imageButton_regi_start_agree).clicked(this,
				"agreeBtnClicked");

		aq.id(R.id.btn_registration_expert).clicked(this, "expertBtnClicked");

		aq.id(R.id.btn_registration_ordinary).clicked(this,
				"ordinaryBtnClicked");
	}

	public void moreClicked(View view) {
		// The five lines and the label change together; the label names what the next click will
		// do.
		if (moreFlag) {
			moreFlag = false;
			aq.id(R.id.textView_regi_start_3).visibility(View.GONE);
			aq.id(R.id.textView_regi_start_4).visibility(View.GONE);
			aq.id(R.id.textView_regi_start_5).visibility(View.GONE);
			aq.id(R.id.textView_regi_start_6).visibility(View.GONE);
			aq.id(R.id.textView_regi_start_7).visibility(View.GONE);
			aq.id(R.id.textView_regi_start_more).text("展开");
		} else {
			moreFlag = true;
			aq.id(R.id.textView_regi_start_3).visibility(View.VISIBLE);
			aq.id(R.id.textView_regi_start_4).visibility(View.VISIBLE);
			aq.id(R.id.textView_regi_start_5).visibility(View.VISIBLE);
			aq.id(R.id.textView_regi_start_6).visibility(View.VISIBLE);
			aq.id(R.id.textView_regi_start_7).visibility(View.VISIBLE);
			aq.id(R.id.textView_regi_start_more).text("收起");
		}

	}

	public void agreeBtnClicked(View view) {
		// The button background is the only visible sign of consent, so it has to change in step
		// with agreeFlag.
		if (agreeFlag) {
			agreeFlag = false;
			aq.id(R.id.imageButton_regi_start_agree).background(
					R.drawable.registration__start_agree_select_false);
		} else {
			agreeFlag = true;
			aq.id(R.id.imageButton_regi_start_agree).background(
					R.drawable.registration__start_agree_select_true);
		}
	}

	public void ordinaryBtnClicked(View v) {
		// Set before branching so that onActivityResult sees this choice if the login path is
		// taken.
		doctorLevel = "0";
		if (!agreeFlag) {
			Reminder.showMessage(this, "请先阅读并同意声明");
		} else {
			Intent intent = new Intent();
			// With no logged-in User.my, login is started for a result, and onActivityResult then
			// continues to the section list.
			if (User.my != null) {
				intent.setClass(this, RegistrationSectionActivity_V2.class);
				intent.putExtra("branch", "2");// 东院是2
				intent.putExtra("doctorLevel", doctorLevel);// 普通号
				startActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			}
		}
	}

	public void expertBtnClicked(View view) {
		// Same flow as ordinaryBtnClicked, with level "1".
		doctorLevel = "1";
		if (!agreeFlag) {
			Reminder.showMessage(this, "请先阅读并同意声明");
		} else {
			Intent intent = new Intent();
			if (User.my != null) {
				intent.setClass(this, RegistrationSectionActivity_V2.class);
				intent.putExtra("branch", "2");
				intent.putExtra("doctorLevel", doctorLevel);
				startActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			}
		}
	}

	public void phoneBtnClicked(View view) {
		if (!agreeFlag) {
			Reminder.showMessage(this, "请先阅读并同意声明");
		} else {
			Intent in = new Intent();
			// ACTION_CALL dials the fixed number straight away, which on Android needs the
			// CALL_PHONE permission.
			in.setAction("android.intent.action.CALL");
			in.setData(Uri.parse("tel:12580"));
			startActivity(in);
		}
	}

	public void callQueryBtnClicked(View view) {
		if (!agreeFlag) {
			Reminder.showMessage(this, "请先阅读并同意声明");
		} else {
			showMyRegistrations();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode. A result of 1 resumes booking with the
		// saved doctorLevel, 100 opens the personal center, and any other result stays on this
		// screen.
		if (resultCode == 1) {
			Intent intent = new Intent();
			intent.putExtra("branch", "2");
			intent.putExtra("doctorLevel", doctorLevel);
			intent.setClass(this, RegistrationSectionActivity_V2.class);
			startActivity(intent);
		}
		if (resultCode == 100) {
			Intent intent = new Intent();
			intent.setClass(this, PersonalCenterStartActivity.class);
			startActivity(intent);
		}
	}

}
