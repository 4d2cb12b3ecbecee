/*
 * Entry screen for booking at the main branch, the same flow as the east screen but sending branch
 * "1". A declaration toggle gates the ordinary and expert buttons. Each button stores its doctor
 * level and goes to RegistrationSectionActivity_V2, or to LoginActivity when User.my is null.
 * After login, onActivityResult continues to the section list with the stored level. The method
 * names given as strings in init must match the public handlers below.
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
 * 主院 预约挂号 入口
 */
public class RegistrationMainStartActivity extends BaseActivity {

	/**
	 * Consent flag. It is false until agreeBtnClicked sets it, and it is checked by the booking,
	 * phone and query actions.
	 */
	private boolean agreeFlag = false;

	/**
	 * True while the five extra notice lines are shown; the initial false makes the first click
	 * expand them.
	 */
	private boolean moreFlag = false;

	/**
	 * Holds "0" or "1" from the last booking button so onActivityResult can reuse it once login
	 * returns.
	 */
	private String doctorLevel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registration__start_activity);

		setTitleBar(R.string.title_activity_registration__main);

		init();
	}

	private void init() {

		aq.id(R.id.LL_regi_start_more).clicked(this, "moreClicked");

		aq.id(R.id.imageButton_regi_start_agree).clicked(this,
				"agreeBtnClicked");

		// The layout around the image button is bound to the same handler, which gives the
		// checkbox a larger touch area.
		aq.id(R.id.ll_imageButton_regi_start_agree).clicked(this,
				"agreeBtnClicked");

		aq.id(R.id.btn_registration_expert).clicked(this, "expertBtnClicked");

		aq.id(R.id.btn_registration_ordinary).clicked(this,
				"ordinaryBtnClicked");
	}

	public void moreClicked(View v) {
		// Visibility of the five lines and the label text are switched as a unit; the label always
		// shows the opposite of the current state.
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

	public void agreeBtnClicked(View v) {
		// The background drawable mirrors agreeFlag, so the two must be updated together.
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
		// Recorded before the consent check so that a login round trip started below carries this
		// level.
		doctorLevel = "0";
		if (!agreeFlag) {
			Reminder.showMessage(this, "请先阅读并同意声明");
		} else {

			Intent intent = new Intent();
			// A logged-in user goes straight on. Otherwise login is started for a result, and
			// resultCode 1 brings the user back through onActivityResult.
			if (User.my != null) {
				intent.setClass(this, RegistrationSectionActivity_V2.class);
				intent.putExtra("branch", "1");// 主院是1
				intent.putExtra("doctorLevel", doctorLevel);// 普通号
				startActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			}
		}
	}

	public void expertBtnClicked(View view) {
		// Expert path, identical to ordinaryBtnClicked apart from level "1".
		doctorLevel = "1";
		if (!agreeFlag) {
			Reminder.showMessage(this, "请先阅读并同意声明");
		} else {
			Intent intent = new Intent();
			if (User.my != null) {
				intent.setClass(this, RegistrationSectionActivity_V2.class);
				intent.putExtra("branch", "1");
				intent.putExtra("doctorLevel", doctorLevel);
				startActivity(intent);
			} else {
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			}
		}

	}

	public void phoneBtnClicked(View v) {
		if (!agreeFlag) {
			Reminder.showMessage(this, "请先阅读并同意声明");
		} else {
			Intent in = new Intent();
			// Places the call directly rather than opening the dialer, so it depends on the
			// CALL_PHONE permission.
			in.setAction("android.intent.action.CALL");
			in.setData(Uri.parse("tel:12580"));
			startActivity(in);
		}
	}

	public void callQueryBtnClicked(View v) {
		if (!agreeFlag) {
			Reminder.showMessage(this, "请先阅读并同意声明");
		} else {
			showMyRegistrations();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is ignored. Result 1 continues booking at branch "1" with the stored level,
		// and result 100 opens the personal center.
		if (resultCode == 1) {
			Intent intent = new Intent();
			intent.putExtra("branch", "1");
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
