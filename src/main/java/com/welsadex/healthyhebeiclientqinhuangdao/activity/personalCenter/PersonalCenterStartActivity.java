/*
 * Hosts the personal center menu, showing the signed-in user's real name and routing taps to
 * registration lists, profile editing and logout. Both registration buttons open
 * PersonalCenterMyRegListActivity with mark center and differ only in doctorLevel. Logout clears
 * the in-memory user and the saved login flags. It then opens LoginActivity for a result that
 * decides whether to return to the main screen or refresh this one.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.easemob.chatuidemo.activity.HxMainActivity;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;

public class PersonalCenterStartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal__start_activity);
		setTitleBar(R.string.title_activity_personal__start);
		// The login button in the shared title bar is hidden on this screen.
		aq.id(R.id.imageBtnLogin).visibility(View.GONE);
		init();
	}

	private void init() {
		aq.id(R.id.RL_personal_start_myReg).clicked(this, "myRegClicked");//普通挂号
		aq.id(R.id.btn_personal_exit_login).clicked(this, "exitLoginClicked");
		// With no signed-in user, for example right after logout, the name shows blank.
		aq.id(R.id.textView_personal_start_patientName).text(
				User.my != null ? User.my.getRealName() : "");
		aq.id(R.id.button_person_center_start).clicked(this,"EditProfileClicked");
		aq.id(R.id.RL_presonal_my_experts).clicked(this,"myExpertsClicked");//专家号


	}
	public void myExpertsClicked(View v){
		Intent intent = new Intent();
		// doctorLevel 1 asks for expert registrations, and mark center makes back on the list
		// return to this screen.
		intent.putExtra("doctorLevel", "1");
		intent.putExtra("mark", "center");
		intent.setClass(this,PersonalCenterMyRegListActivity.class);
		startActivity(intent);
	}
	public void myRegClicked(View view) {
        Intent intent = new Intent();
        // doctorLevel 0 asks for ordinary registrations; the mark works as it does for experts.
        intent.putExtra("doctorLevel", "0");
		intent.putExtra("mark", "center");
        intent.setClass(this,PersonalCenterMyRegListActivity.class);
        startActivity(intent);

	}

	
	public void exitLoginClicked(View view){
		User.my = null;

		SharedPreferences sp = getSharedPreferences("com.welsadex.healthyhebeiclientfourthofprovince", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isRememberPwd", false);
		edit.putBoolean("isAutoLogin", false);			
		// commit writes both flags synchronously, before LoginActivity opens.
		edit.commit();

		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, 1);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED, what Android returns when login is backed out of, goes to the main
		// screen; any other code reloads this one.
		if (resultCode == RESULT_CANCELED) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);			
		}
		else{
			init();
		}
	}
	public void EditProfileClicked(View v){
		startActivity(new Intent(this, EditProfileActivity.class));
	}
	
	public void askQuestionClicked(View v){
		startActivity(new Intent(this, HxMainActivity.class));
	}
	
	@Override
	public void onBackPressed() {
		// Back always starts MainActivity, and the default back handling is not called.
		startActivity(new Intent(this, MainActivity.class));
	}
}
