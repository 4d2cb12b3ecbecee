/*
 * Lets the user pick one of two hospital branches, records the choice and opens that branch's
 * start screen. Each handler writes "branch" into the private "tuisong" preferences, "1" for the
 * main hospital and "2" for the other, before starting RegistrationMainStartActivity or
 * RegistrationEastStartActivity. Back opens MainActivity instead of leaving.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;

public class RegistrationBranchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration__branch_activity);
		setTitleBar(R.string.title_activity_registration__branch);

		init();
	}

	private void init() {
		aq.id(R.id.imageButton_registration_branch_1).clicked(this,
				"mainHospitalClicked");
		aq.id(R.id.imageButton_registration_branch_2).clicked(this,
				"branchHospitalClicked");

	}

	public void mainHospitalClicked(View view) {
		SharedPreferences sp = getSharedPreferences("tuisong", Activity.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("branch", "1");
		// commit writes synchronously, so the stored value is already in place when the next
		// screen starts and reads it.
		edit.commit();
		startActivity(new Intent(this, RegistrationMainStartActivity.class));
	}

	public void branchHospitalClicked(View view) {
		SharedPreferences sp = getSharedPreferences("tuisong", Activity.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("branch", "2");
		edit.commit();
		startActivity(new Intent(this, RegistrationEastStartActivity.class));
	}
	@Override
	public void onBackPressed() {

		// super is not called, so back does not finish this activity; MainActivity is started on
		// top of it.
		startActivity(new Intent(this, MainActivity.class));
	}

}
