/*
 * Lists the patients linked to the user, lets the user add or edit one, and hands a chosen
 * patient, together with the booking details, to the confirmation screen. init requests the list
 * through PersonalCenterService with getOtherPatientCallBack as the named callback, and
 * showDateTimeList turns the reply's "data" into maps bound to the list. The add button and each
 * row's modify button start RegisterNewPatientActivity for result with request code 1, and a
 * result code of 1 reloads the list. Tapping a row forwards the booking extras this activity
 * received to RegistraComitoOtherActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.PersonalCenterService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisterTootherActivity extends BaseActivity {

	/**
	 * One service instance serves both the first load and every reload after the form saves.
	 */
	PersonalCenterService ps = new PersonalCenterService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register__to_other_patient);
		setTitleBar(R.string.title_activity_registration__to_other);
		init();

	}

	private void init() {
		aq.id(R.id.btn_register_new_patient).clicked(this,
				"newPatientOnClicked");
		ps.getOtherPatient(this, "getOtherPatientCallBack");
	}

	/**
	 * Starts the new-patient form in "create" mode; the list is loaded again when the form saves.
	 */
	public void newPatientOnClicked(View v) {

		Intent intent = new Intent();
		intent.putExtra("model", "create");
		intent.setClass(RegisterTootherActivity.this,
				RegisterNewPatientActivity.class);
		startActivityForResult(intent, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The form answers 1 once it has saved a patient.
		if (resultCode == 1) {
			ps.getOtherPatient(this, "getOtherPatientCallBack");
		}
	}

	public void getOtherPatientCallBack(String url, JSONObject json,
			AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else {
			showDateTimeList(json);
		}
	}

	private void showDateTimeList(JSONObject json) {
		// listItem stays null when the reply is not normal, and that null is still passed to
		// adapter.add below.
		List<Map<String, Object>> listItem = null;
		if (JSONParser.isNormal(this, json)) {

			String jsonTemp = JSONParser.getString(json, "data");
			listItem = JSONParser.parseJSONArray(jsonTemp);
		}
		// 显示内容设置
		MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(
				this, R.layout.register__to_other_patient_item) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final ViewHolder viewHolder;
				// Rows are recycled: a new view is inflated and its children looked up once into a
				// ViewHolder kept as the tag, while a reused view only gets its texts and listener
				// reset.
				if (convertView == null) {
					convertView = LayoutInflater.from(this.getContext())
							.inflate(this.getResId(), null);
					viewHolder = new ViewHolder();
					viewHolder.patientName = (TextView) convertView
							.findViewById(R.id.textView_regi_to_otherpatient);
					viewHolder.phone = (TextView) convertView
							.findViewById(R.id.textview_regi_to_otherpatieng_phone);
					viewHolder.modifyButton = (Button) convertView
							.findViewById(R.id.register__to_other_patient_image_modify);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();

				}
				// The listener is replaced on every bind, so it always carries the map of the row
				// currently shown, not one from an earlier position.
				final Map<String, Object> map = getItem(position);
				// Every row map must carry Name and Telphone, since both are read here without a
				// null check.
				viewHolder.patientName.setText(map.get("Name").toString()
						.trim());
				viewHolder.phone.setText(map.get("Telphone").toString().trim());
				viewHolder.modifyButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent();
								intent.putExtra("model", "modify");
								// The form reads Name, IsMale, Telphone, IdentityCardNo,
								// HealthCareCardNumber and ID from this map.
								intent.putExtra("PatientMap",
										(Serializable) map);
								intent.setClass(
										RegisterTootherActivity.this,
										RegisterNewPatientActivity.class);
								startActivityForResult(intent, 1);

							}
						});

				return convertView;
			}

			class ViewHolder {

				public TextView patientName;
				public TextView phone;
				public Button modifyButton;

			}
		};

		// 增加子项并显示
		adapter.add(listItem);
		// Each load builds a new adapter and replaces the old one, so a reload after saving shows
		// only the fresh reply.
		aq.id(R.id.listView_to_register_for_other).adapter(adapter);
		aq.id(R.id.listView_to_register_for_other).itemClicked(this,
				"onItemClickComiToOthre");

	}

	/**
	 * The map comes from the adapter, the same object bound to the tapped row.
	 */
	public void onItemClickComiToOthre(AdapterView<?> parent, View view,
			int position, long arg3) {
		// 确定预约
		Map<String, Object> otherPatientMap = (Map<String, Object>) parent
				.getAdapter().getItem(position);
		// Only the extras copied one by one below are forwarded; any other extra this activity
		// received is dropped.
		Intent intent = new Intent();
		intent.putExtra("PatientMap", (Serializable) otherPatientMap);
		intent.putExtra("doctorName",
				this.getIntent().getStringExtra("doctorName"));
		intent.putExtra("section",
				this.getIntent().getSerializableExtra("section"));

		intent.putExtra("startTime",
				this.getIntent().getStringExtra("startTime"));
		intent.putExtra("endTime", this.getIntent().getStringExtra("endTime"));
		intent.putExtra("timeId", this.getIntent().getStringExtra("timeId"));
		intent.putExtra("regDate", this.getIntent().getStringExtra("regDate"));
		intent.putExtra("doctorLevel",
				this.getIntent().getStringExtra("doctorLevel"));
		intent.setClass(RegisterTootherActivity.this,
				RegistraComitoOtherActivity.class);
		startActivity(intent);

	}
}
