/*
 * Shows the last step of a booking. The chosen section, doctor and time slot arrive as Intent
 * extras, the patient fields are filled from User.my, and the user's card numbers are fetched into
 * a spinner. Both submit buttons run the same validation chain, and the tapped button's id decides
 * which callback receives the server reply. A plain booking then opens the personal registration
 * list, while the pay variant hands the reply to RegistrationPayActivity. The card number sent
 * with the booking is whatever the spinner listener last stored in cardNo.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.EditProfileActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.CustomDialog;
import com.welsadex.healthyhebeiclientqinhuangdao.util.IDCardUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegistrationConfirmActivity extends BaseActivity {

	/**
	 * Section record from the previous screen. It must hold sectionName, sectionCode and id, each
	 * read with toString.
	 */
	private Map<String, Object> sectionMap;
	private String regDate;
	private String timeId;
	private String startTime;
	private String endTime;
	private String doctorName;
	private String doctorLevel;
	/**
	 * Written only by the spinner listener, as the card number part of the selected entry, and
	 * sent unchanged with the booking.
	 */
	private String cardNo;
	RegistrationService rs=new RegistrationService();
	private ArrayAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.registration__confirm_activity);
		this.setTitleBar(R.string.title_activity_registration__confirm);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// init runs on every resume, so returning from EditProfileActivity re-reads User.my into
		// the fields and fetches the cards again, replacing any text typed earlier.
		this.init();
	}
	private void init() {
		aq.id(R.id.btn_registration_step_1).background(R.drawable.registration__bg_step_un_1);
		aq.id(R.id.btn_registration_step_3).background(R.drawable.registration__bg_step_3);
		 //得到Intent里面绑定的数据
		Intent intent = this.getIntent();
		sectionMap = (Map<String, Object>)intent.getSerializableExtra("section");
		regDate = intent.getStringExtra("regDate");
		timeId = intent.getStringExtra("timeId");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		doctorName = intent.getStringExtra("doctorName");
		doctorLevel = getIntent().getStringExtra("doctorLevel");
		// Asks for the user's cards by real name, upper-cased ID number and phone, sending empty
		// strings when nobody is logged in. The reply goes to the method named CardNoTimeCallBack.
		rs.getCardNoAndTime(RegistrationConfirmActivity.this, "CardNoTimeCallBack", 
				User.my != null ? User.my.getRealName():"", 
				User.my != null ? User.my.getIdentityCard().toUpperCase():"", 
				User.my != null ? User.my.getPhone():"");
		aq.id(R.id.textView_regi_confirm_section).text(sectionMap.get("sectionName").toString());
		aq.id(R.id.textView_regi_confirm_expert).text(doctorName);
		aq.id(R.id.textView_regi_confirm_datetime).text(regDate+" "+startTime+"~"+endTime);
		aq.id(R.id.editText_regi_confirm_patientName).text(User.my != null ? User.my.getRealName():"");
		aq.id(R.id.editText_regi_confirm_phone).text(User.my != null ? User.my.getPhone():"");
		aq.id(R.id.editText_regi_confirm_identifyNo).text(User.my != null ? User.my.getIdentityCard().toUpperCase():"");
		
		// With no logged-in user, or a user who is not male, female is preselected.
		if(User.my != null && User.my.isMale()){
			aq.id(R.id.radioButton_regi_confirm_male).checked(true);
		}else{
			aq.id(R.id.radioButton_regi_confirm_female).checked(true);
		}
			
		// Handlers are bound by method name, so renaming either public method silently unbinds its
		// button.
		aq.id(R.id.btn_regi_confirm_submit).clicked(this, "registrationBtnClicked");
		aq.id(R.id.btn_regi_confirm_submit_withpay).clicked(this, "registrationBtnWithPayClicked");
		
		
	}
	
	/*挂号*/
	public void registrationBtnClicked(View v){

		// Checks run in order: name, phone, then ID number. A blank name only shows a toast, while
		// a bad phone or ID opens a dialog that offers the profile editor.
		String patientName=aq.id(R.id.editText_regi_confirm_patientName).getText().toString().trim();
		if(patientName.length()<=0){
			Reminder.showMessage(RegistrationConfirmActivity.this, "请输入真实姓名");
		}else{
			String phone=aq.id(R.id.editText_regi_confirm_phone).getText().toString().trim();
			
			if(phone.length()<=0){
				showDialog("手机号码不正确，请前去修改手机号码。");
			}else{
				boolean checked=IDCardUtils.isPhone(phone);
				if(checked==false){
					showDialog("手机号码不正确，请前去修改手机号码。");
				}else{
					
					
					
					String IdentityNo=aq.id(R.id.editText_regi_confirm_identifyNo).getText().toString().trim();
					
					if(IdentityNo.length()<=0){
						showDialog("身份证号码不正确，请前去修改身份证号码。");
					}else{
						boolean Id=IDCardUtils.isIDCard(IdentityNo);
						if(Id==false){
							showDialog("身份证号码不正确，请前去修改身份证号码。");
						}else{
							
							// Sex is sent as a code: 1 for the male button, 2 otherwise.
							int sex = 1;
							if(aq.id(R.id.radioButton_regi_confirm_male).isChecked()){
								sex = 1;
							}else{
								sex = 2;
							}

			// Push client id stored under "tuisong"/"cid". It is empty if it was never saved.
			SharedPreferences sp=getSharedPreferences("tuisong", Context.MODE_PRIVATE);
			String cid=sp.getString("cid", "");
			RegistrationService rs = new RegistrationService();
			// One method serves both buttons. If v is the with-pay button, the reply goes to
			// confirmRegWithPayCallback, otherwise to confirmRegCallback. Hospital id comes from a
			// string resource, and the user id is empty without a login.
			rs.confirmReg(RegistrationConfirmActivity.this, v.getId() == R.id.btn_regi_confirm_submit_withpay ? "confirmRegWithPayCallback" : "confirmRegCallback", 
					patientName, String.valueOf(sex), cardNo, IdentityNo.toUpperCase(), phone, 
					sectionMap.get("sectionCode").toString(),
					timeId, this.getString(R.string.hospitalId), sectionMap.get("id").toString(), 
					doctorName, User.my != null ? String.valueOf(User.my.getId()):"" , regDate, startTime, endTime,cid);
						}}}}}
	}
	
	/*带卡支付: 与挂号相同的检查, 回调为confirmRegWithPayCallback*/
	public void registrationBtnWithPayClicked(View v){
		registrationBtnClicked(v);
	}
	
	/*确认挂号回调*/
	public void confirmRegCallback(String url,JSONObject json,AjaxStatus status){
		// The wait dialog is closed before any branch. Only a non-network reply that
		// JSONParser.isNormal accepts moves on to the registration list.
		Reminder.wait.dismiss();
		if(status.getCode()==AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		}else if(JSONParser.isNormal(RegistrationConfirmActivity.this, json)){	
			Reminder.showMessage(RegistrationConfirmActivity.this, "预约成功");
			Intent i=new Intent();
			i.putExtra("doctorLevel", doctorLevel);
			i.setClass(RegistrationConfirmActivity.this, PersonalCenterMyRegListActivity.class);
			startActivity(i);
		}
		
	}
	
	/*带卡支付回调*/
	public void confirmRegWithPayCallback(String url,JSONObject json,AjaxStatus status){
		Reminder.wait.dismiss();
		if(status.getCode()==AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		}else if(JSONParser.isNormal(RegistrationConfirmActivity.this, json)){
			// The full booking reply is handed to the pay screen together with the slot details
			// kept in the fields.
			startActivity(RegistrationPayActivity.forBooking(this, sectionMap, doctorName, regDate, startTime, endTime, json));
		}
	}

	/**
	 * Forwards the same booking extras, under the same keys the previous screen used, so
	 * RegisterTootherActivity can book this slot for another person.
	 */
	public void TotherregOnClicked(View v) {
		Intent i = new Intent();
		i.putExtra("doctorName", doctorName);
		i.putExtra("section", (Serializable) sectionMap);
		i.putExtra("startTime", startTime);
		i.putExtra("endTime", endTime);
		i.putExtra("timeId", timeId);
		i.putExtra("regDate", regDate);
		i.putExtra("doctorLevel", doctorLevel);
		i.setClass(RegistrationConfirmActivity.this, RegisterTootherActivity.class);
		startActivity(i);
	}
	
	/*卡号，办卡时间回调*/
	public void CardNoTimeCallBack(String url,JSONObject json,AjaxStatus status){
		// On a network error the spinner is left without an adapter, so cardNo stays unset.
		Reminder.wait.dismiss();
		if(status.getCode()==AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		}else{
			showCardNotime(json);
		}
	}
	
	/*绑定下拉框*/
	private void showCardNotime(JSONObject json){
		// If the reply is not normal, list stays empty and the spinner shows no cards.
		List<String> list = new ArrayList<String>();
		List<Map<String, Object>> listItem=null;
		if(JSONParser.isNormal(RegistrationConfirmActivity.this,json)){
			String jsonTemp = JSONParser.getString(json, "data");
			listItem=JSONParser.parseJSONArray(jsonTemp);
		}
		
		String card_no ;
		String create_date ;
		if(listItem != null){
			for(Map<String,Object>map : listItem){
				card_no = map.get("卡号").toString().trim();
				create_date = map.get("办卡日期").toString().trim();
				list.add(card_no+"  "+create_date);
			}
		}
		adapter = new ArrayAdapter<String>(RegistrationConfirmActivity.this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aq.id(R.id.spinner_regi_confirm_cardNo).adapter(adapter);
		aq.id(R.id.spinner_regi_confirm_cardNo).getSpinner().
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reads the list captured when the adapter was built. Picking "A1  B" stores "A1"
				// in cardNo.
				cardNo = list.get(position);
				cardNo = cardNo.split("  ")[0];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
	}
	
	/**
	 * The confirm button opens EditProfileActivity with b_edit true so the phone or ID can be
	 * corrected. Cancel only closes the dialog.
	 */
	private void showDialog(String msg) {
		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage(msg);
		dialog.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(RegistrationConfirmActivity.this,
								EditProfileActivity.class);
						// 跳到 完善个人资料
						intent.putExtra("b_edit", true);
						startActivity(intent);
					}
				});
		dialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.create().show();
	}
}
