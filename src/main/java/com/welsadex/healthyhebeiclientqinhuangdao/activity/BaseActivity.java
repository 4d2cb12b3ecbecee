/*
 * Base screen for the app's activities. Each one adds itself to SysApplication on creation and
 * sets up a shared title bar whose home, back and login buttons are bound by method name through
 * AQuery. The login button depends on the static User.my: a logged-in user goes to the personal
 * centre, and anyone else gets the login screen, opened for a result. getVersionCallback parses a
 * version-check reply, and updateVersion compares it with the installed version to start an APK
 * download or report that nothing is newer.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.MoreStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.common.application.SysApplication;
import com.welsadex.healthyhebeiclientqinhuangdao.util.APKUpdateManager;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends Activity {
	protected AQuery aq = new AQuery(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs for every subclass through super.onCreate, so each screen is added to
		// SysApplication's shared collection.
		SysApplication.getInstance().addActivity(this);
	}

	protected void setTitleBar(int titleId) {
		aq.id(R.id.textView_titleBar_title).text(titleId);
		// AQuery binds these handlers by name through reflection, so renaming imageBtnHomeClicked
		// or its siblings breaks the click without a compile error.
		aq.id(R.id.imageBtnHome).clicked(this,
				"imageBtnHomeClicked");
		aq.id(R.id.imageBtnBack).clicked(this,
				"imageBtnBackClicked");
		aq.id(R.id.imageBtnLogin).clicked(this,
				"imageBtnLoginClicked");
	}

	public void imageBtnHomeClicked(View view) {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}

	public void imageBtnBackClicked(View view) {
		this.finish();
	}

	public void imageBtnLoginClicked(View view) {
		Intent intent = new Intent();
		if (User.my != null) {
			intent.setClass(this, PersonalCenterStartActivity.class);
			this.startActivity(intent);
		} else {
			intent.setClass(this, LoginActivity.class);
			// LoginActivity reads this extra back and returns it as its result code, which
			// onActivityResult below treats as the signal to open the personal centre.
			intent.putExtra("requestCode", 100);
			this.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Opens the user's registrations as the personal centre's 我的挂号 does; with nobody logged in,
	 * the login screen plainly, so its result resumes nothing and the user asks again.
	 */
	protected void showMyRegistrations() {
		if (User.my != null) {
			Intent intent = new Intent(this, PersonalCenterMyRegListActivity.class);
			intent.putExtra("doctorLevel", "0");
			intent.putExtra("mark", "center");
			startActivity(intent);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 100 comes from LoginActivity echoing the requestCode extra set in
		// imageBtnLoginClicked; any other result code does nothing here.
		if (resultCode == 100) {
			Intent intent = new Intent();
			intent.setClass(BaseActivity.this,
					PersonalCenterStartActivity.class);
			BaseActivity.this.startActivity(intent);
		}
	}

	protected void setTitleBar(String title) {
		aq.id(R.id.textView_titleBar_title).text(title);
		aq.id(R.id.imageBtnHome).clicked(this,
				"imageBtnHomeClicked");
		aq.id(R.id.imageBtnBack).clicked(this,
				"imageBtnBackClicked");
		aq.id(R.id.imageBtnLogin).clicked(this,
				"imageBtnLoginClicked");
	}

	public void getVersionCallback(String url, JSONObject json, AjaxStatus status) {
		// The shared wait dialog is dismissed first, so it closes on a network failure and on a
		// server reply alike.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "无法连接到服务器请确定网络连接正常");
		} else if (JSONParser.isNormal(this, json)) {
			String jsonStr = JSONParser.getString(json, "data");
			Map<String, Object> map = JSONParser.parseJSONObject(jsonStr);
			// versionCode goes through toString before parsing, so a number 12 and a text "12"
			// both compare as 12.
			updateVersion(Integer.parseInt(map.get("versionCode").toString()),
					map.get("versionName").toString());
		}
	}

	private void updateVersion(int vcode, String vname) {
		int currentVcode = 0;
		try {
			// The installed versionCode is looked up by a fixed package name. If that lookup
			// fails, currentVcode stays 0, so any server version above 0 starts an update.
			currentVcode = this.getPackageManager().getPackageInfo(
					"com.welsadex.healthyhebeiclientfourthofprovince", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Example: server 5 against installed 4 starts the download, while 4 against 4 takes the
		// else branch.
		if (vcode > currentVcode) {
			String url = getString(R.string.myurl)
					+ getString(R.string.url_update);
			APKUpdateManager aum = new APKUpdateManager(this, url,
					R.layout.more__apk_download_activity,
					R.id.progressBar_apk_download,
					R.id.textView_download_progress);
			aum.update();
		} else {
			// This is an exact class match, so only MoreStartActivity itself shows the up-to-date
			// message; every other screen, including subclasses, stays silent.
			if(this.getClass() == MoreStartActivity.class)
				Reminder.showMessage(this, "当前为最新版本，版本号:"+vname);
		}
	}

}
