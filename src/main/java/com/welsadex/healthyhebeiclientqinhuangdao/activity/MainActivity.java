/*
 * Home screen of the app: it binds eight menu tiles to one click handler that opens the feature
 * screens, starts a version update check and push setup, and loads banner images into the ad
 * gallery through an asynchronous callback. Tiles that need a user (report, cost list, personal
 * center) send a signed-out user to LoginActivity with a numeric extra, and onActivityResult opens
 * the target screen by the result code that comes back. The installed versionCode is saved to the
 * "tuisong" preferences on each creation. Back exits the app only when pressed twice within 4
 * seconds.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.igexin.sdk.PushManager;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.healthymessage.HealthyMessageActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.MoreStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation.NavigationStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.CostListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationBranchActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.SectionListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.common.application.SysApplication;
import com.welsadex.healthyhebeiclientqinhuangdao.service.MoreService;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.ImageService;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.MyAdGallery;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.ShuffActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
	 * press always shows the hint, since the current time minus 0 is far above 4000.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}

	private void init() {
		// Every tile calls this activity's onClick(View), which picks the target screen by view
		// id.
		aq.id(R.id.LL_main_registration).clicked(this);
		aq.id(R.id.LL_main_report).clicked(this);
		aq.id(R.id.LL_main_navigation).clicked(this);
		aq.id(R.id.LL_main_section_doctor).clicked(this);
		aq.id(R.id.LL_main_cost_listing).clicked(this);
		aq.id(R.id.LL_main_healthy_message).clicked(this);
		aq.id(R.id.LL_main_personal_center).clicked(this);
		aq.id(R.id.LL_main_more).clicked(this);
		
		  //*********自动更新功能 
	      MoreService ms= new MoreService();
	      ms.updateVersion(this);
	      
	      iservice= new ImageService();
	      // The callback is given by method name, so this string has to stay equal to the name of
	      // callBackNetImage below.
	      iservice.getNetImage(this, getString(R.string.hospitalId), "callBackNetImage");
	      PushManager.getInstance().initialize(getApplicationContext());	
	      
		// Stays 0 when the package lookup throws, so 0 is what gets stored in that case.
		int currentVcode=0;
	try {
			// Reads versionCode for the literal package name given here rather than for this
			// context's own package.
			currentVcode = this.getPackageManager().getPackageInfo("com.welsadex.healthyhebeiclientfourthofprovince", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		SharedPreferences sp = this.getSharedPreferences("tuisong",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Overwrites the "version" key on each creation, so the stored value always matches the
		// last launch.
		edit.putInt("version", currentVcode);
		edit.commit();
	}

	private MyAdGallery gallery;
	ImageService iservice;
	LinearLayout ovalLayout;
	public void callBackNetImage(String url, JSONObject json, AjaxStatus status)
	{
		// A network error means no connection could be made, so only a message is shown and
		// the gallery stays empty.
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder
					.showMessage(this, "无法连接到服务器请确定网络连接正常");
		} else {
		   showImageList(json);
		}
	}
	
	/**
	 * Splits the "data" array into two parallel lists: every "imageurl" value, prefixed with the
	 * myurl string, goes to listurl, and every other key's value goes to listtxt. For
	 * [{imageurl:"a.jpg", title:"X"}] that gives images {myurl+"a.jpg"} and txts {"X"}. The click
	 * handler pairs images[i] with txts[i], so the two only line up when each map holds exactly
	 * one key besides imageurl.
	 */
	private void showImageList(JSONObject json) {
		String jsonTemp;
		// When the response is not normal, nothing below runs and the gallery is never started.
		if(JSONParser.isNormal(this,json)){
			jsonTemp = JSONParser.getString(json, "data");
		    List<Map<String,Object>> list=JSONParser.parseJSONArray(jsonTemp);
		     final List<String> listurl = new ArrayList<String>();
		    final  List<String> listtxt= new ArrayList<String>();
		    for(Map<String,Object> map:list){
		    	Iterator<Entry<String, Object>> iter = map.entrySet().iterator();   
		    	while (iter.hasNext()) {
		    	Entry<String, Object> entry = iter.next();  
		    	if(entry.getKey().equalsIgnoreCase("imageurl")){
		    		listurl.add(getString(R.string.myurl)+entry.getValue());
		    	}else{
		    		listtxt.add((String)entry.getValue());
		    	}
		       }
		    }
		    // Copied into final arrays so the anonymous click listener can capture them.
		    final String [] images = new String[listurl.size()];
			final String [] txts = new String[listtxt.size()];
			listurl.toArray(images);
		    listtxt.toArray(txts);
		    gallery = (MyAdGallery) findViewById(R.id.adgallery);
		    ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		    gallery.start(this,images, iservice.localImage(), 3000, ovalLayout,R.drawable.main__dot_focused,
					R.drawable.main__dot_normal);
		    gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
				// curIndex is used as an index into both arrays, so it must be below the size of
				// each.
				public void onItemClick(int curIndex) {
					 Intent intent=new Intent();
      			     intent.putExtra("image", images[curIndex]);     
      			     intent.putExtra("text", txts[curIndex]);	
      			     intent.setClass(MainActivity.this,ShuffActivity.class);
      			     MainActivity.this.startActivity(intent);
				}
		   });
		  
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.LL_main_registration:
			intent.setClass(this, RegistrationBranchActivity.class);
			break;
		case R.id.LL_main_report:
			if (User.my != null) {
				intent.setClass(this, ReportStartActivity.class);
			} else {
				intent.setClass(this, LoginActivity.class);
				// The extras 22, 21 and 11 equal the result codes that onActivityResult checks, so
				// a login screen that returns the same value leads on to this tile's screen.
				intent.putExtra("requestCode", 22);
				startActivityForResult(intent, 1);
				// Returning skips the startActivity at the end of the method, which would
				// otherwise launch the login screen a second time.
				return;
			}
            break;
		case R.id.LL_main_cost_listing:
			if (User.my != null) {
				intent.setClass(this, CostListActivity.class);
			} else {
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("requestCode", 21);
				startActivityForResult(intent, 1);
				return;
			}
			break;
		case R.id.LL_main_section_doctor:
			intent.setClass(this, SectionListActivity.class);
			break;
			
		case R.id.LL_main_navigation:
			intent.setClass(this, NavigationStartActivity.class);
			break;	
			
		case R.id.LL_main_healthy_message:
			intent.setClass(this, HealthyMessageActivity.class);
			break;
		case R.id.LL_main_personal_center:
			if (User.my != null) {
				intent.setClass(this, PersonalCenterStartActivity.class);
			} else {
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("requestCode", 11);
				startActivityForResult(intent, 1);
				return;
			}
			break;
		case R.id.LL_main_more:
			intent.setClass(this, MoreStartActivity.class);
			break;
		default:
			// An unknown view id opens nothing.
			return;
		}
		startActivity(intent);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; the request code is always 1 here. Code 20 opens the
		// registration list, although no tile in this class sends 20.
		if (resultCode == 11) {
			startActivity(new Intent(this,PersonalCenterStartActivity.class));
		}
		if (resultCode == 20) {
			startActivity(new Intent(this, PersonalCenterMyRegListActivity.class));
		}
		if (resultCode == 21) {
			startActivity(new Intent(this, CostListActivity.class));
		}
		if (resultCode == 22) {
			startActivity(new Intent(this, ReportStartActivity.class));
		}

	}

	/**
	 * 监听键盘返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Example: a press at t=10000 shows the hint and stores 10000; a press at 12500 gives
			// 2500, which is not above 4000, so the app exits; a press at 15000 instead gives 5000
			// and shows the hint again.
			if ((System.currentTimeMillis() - mExitTime) > 4000) {
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				mExitTime = System.currentTimeMillis();
			} else {
				SysApplication.getInstance().exit();
			}
			// Back is consumed in both branches, so the default back handling never runs for this
			// key.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
