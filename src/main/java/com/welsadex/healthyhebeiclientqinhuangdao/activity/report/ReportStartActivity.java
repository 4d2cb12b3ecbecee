/*
 * Collects the search inputs for the report list. The patient name is prefilled with the logged-in
 * user's real name, and the start and end dates are both prefilled with today. Touching a date
 * field opens a wheel picker instead of taking typed text. submitBtnClicked checks that the name
 * is non-empty and each date is exactly ten characters after trimming, then starts
 * ReportListActivity with these values as extras.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;
import com.welsadex.healthyhebeiclientqinhuangdao.util.WheelUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class ReportStartActivity extends BaseActivity implements View.OnTouchListener{

	private EditText etStartTime ;
	private EditText etEndTime;
	boolean leftBtnFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report__start_activity);
		//设置banner 文字
		setTitleBar(R.string.title_activity_report__start);
		init();
	}

	private void init() {
		aq.id(R.id.id_patientName).text(User.my!= null ? User.my.getRealName():"");
		aq.id(R.id.id_report__top_left_btn).clicked(this,"leftBtnClicked");
		aq.id(R.id.id_report__top_right_btn).clicked(this,"rightBtnClicked");
		aq.id(R.id.id_query_submit).clicked(this,"submitBtnClicked");

		// The pattern ends with a space, giving an 11-character text such as "yyyy-MM-dd ". The
		// trim in submitBtnClicked brings it back to the 10 characters the length check wants.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String today = formatter.format(curDate);
		aq.id(R.id.startTime_report).text(today);
		aq.id(R.id.endTime_report).text(today);
		etStartTime =(EditText)findViewById(R.id.startTime_report);
		etEndTime =(EditText)findViewById(R.id.endTime_report);
		// Touches on either date field go to onTouch below, which opens the picker.
		etStartTime.setOnTouchListener(this);
		etEndTime.setOnTouchListener(this);
	}

	/**
	 * Marks the left tab as selected and the right one as unselected by swapping their backgrounds
	 * and text colours.
	 */
	public void leftBtnClicked(View view){
		aq.id(R.id.id_report__top_right_btn).background(R.drawable.report__top_right_btn_unselect);
		aq.id(R.id.id_report__top_right_btn).textColor(getResources().getColor(R.color.title_unselect));
		aq.id(R.id.id_report__top_left_btn).background(R.drawable.report__top_left_btn_select);
		aq.id(R.id.id_report__top_left_btn).textColor(getResources().getColor(R.color.title_select));
		leftBtnFlag = true;
	}

	/**
	 * The right tab only shows a notice and leaves both tab styles and leftBtnFlag as they are.
	 */
	public void rightBtnClicked(View view){
		Reminder.showMessage(this,"此模块即将开放，敬请期待...");
	}
	/**
	 * 针对用户输入的数据正确性的校验
	 */
	public void submitBtnClicked(View view){
		//姓名
		String patientName = aq.id(R.id.id_patientName).getText().toString().trim();
		if(patientName != null && patientName.length()  > 0){
		}else {
			Reminder.showMessage(this, "请输入患者姓名");
			return;
		}
		//开始时间
		String startTime = aq.id(R.id.startTime_report).getText().toString().trim();
		if(startTime != null && startTime.length()  > 0){
			// Only the length is checked, so any ten characters pass, such as a picked
			// "yyyy-MM-dd" value.
			if(startTime.length() == 10){

			}  else {
				Reminder.showMessage(this,"请正确添加日期！");
				return;
			}
		} else {
			Reminder.showMessage(this,"请正确添加日期！");
			return;
		}
		//结束时间
		String endTime = aq.id(R.id.endTime_report).getText().toString().trim();
		if(endTime != null && endTime.length()  > 0){
			if(endTime.length() == 10){

			}  else {
				Reminder.showMessage(this,"请正确添加日期！");
				return;
			}
		} else {
			Reminder.showMessage(this,"请正确添加日期！");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("patientName",patientName);
		intent.putExtra("IdentityCard",User.my != null ? User.my.getPhone(): "");
		intent.putExtra("phoneNo",User.my != null ? User.my.getIdentityCard().toUpperCase(): "");
		intent.putExtra("startTime",startTime);
		intent.putExtra("endTime",endTime);
		intent.setClass(this,ReportListActivity.class);
		startActivity(intent);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a picker, so one tap opens one popup. Returning true for every
		// event consumes the whole gesture, so the field does not run its own touch handling, such
		// as taking focus and raising the soft keyboard.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(v.getId()==R.id.startTime_report){
				// Each tap builds a new WheelUtils bound to the touched field and a prompt title.
				WheelUtils wheel=new WheelUtils(this,etStartTime,"选取起始时间");
				wheel.showPopwindow(wheel.getDataPick());
			}else if(v.getId()==R.id.endTime_report){
				WheelUtils wheel=new WheelUtils(this,etEndTime,"选取结束时间");
				wheel.showPopwindow(wheel.getDataPick());
			}
		}
		return true;
	}

}
