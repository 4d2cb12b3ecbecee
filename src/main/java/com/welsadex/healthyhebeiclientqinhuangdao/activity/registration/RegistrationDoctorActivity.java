/*
 * Shows the doctors of one hospital section for appointment booking. init reads the section map
 * and doctor level from the launching intent, sets the step bar, and asks RegistrationService for
 * the doctors, naming getDoctorCallback as the method to call back by name. The callback hands any
 * response that is not a network error to showDoctorList, which parses the data array into maps
 * and binds them through an adapter that builds each row's photo URL and speciality from nested
 * JSON. Tapping a row forwards the doctor name, raw detail JSON, section map and level to
 * SectionDoctorRegisActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.SectionDoctorRegisActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约挂号 => 医生列表选择
 */
public class RegistrationDoctorActivity extends BaseActivity {

	/**
	 * Section chosen on the previous screen; read once in init and passed on unchanged with every
	 * doctor tap.
	 */
	private	Map<String, Object> sectionMap;
	private String doctorLevel;
	/**
	 * Empty intent used only by the result-code-1 branch of onActivityResult; nothing in this
	 * class adds extras to it.
	 */
	Intent intent=new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration__doctors_activity);
		setTitleBar(R.string.title_activity_registration__doctor_list);
		init();
	}

	private void init() {
		// Switches step 1 and step 2 to the backgrounds this screen uses in the step bar.
		aq.id(R.id.btn_registration_step_1)
				.background(R.drawable.registration__bg_step_un_1);
		aq.id(R.id.btn_registration_step_2).background(
				R.drawable.registration__bg_step_2);

		Intent intent = getIntent();
		doctorLevel=intent.getStringExtra("doctorLevel");
		// The section extra must be a map holding "id" and "sectionCode"; if either key is
		// missing, the toString calls below throw before any request is sent.
		sectionMap = (Map<String, Object>) intent
				.getSerializableExtra("section");
		String sectionId = sectionMap.get("id").toString().trim();
		String sectionCode = sectionMap.get("sectionCode").toString().trim();
		RegistrationService rs = new RegistrationService();
		// The callback is named by string, so getDoctorCallback must stay public with this exact
		// signature; only exceptions thrown while starting the request are caught here.
		try {
			rs.getDoctorReg(this, "getDoctorCallback", sectionId, sectionCode,doctorLevel);
		} catch (Exception e) {
			Reminder.showMessage(this, "系统异常，请稍后再试");
		}
	}

	public void getDoctorCallback(String url, JSONObject json, AjaxStatus status) {
		// The wait dialog is dismissed before the status check, so it closes on both the error and
		// the success branch.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else {
			showDoctorList(json);
		}
	}

	private void showDoctorList(JSONObject json) {
		List<Map<String, Object>> listItem = null;
		// listItem stays null when JSONParser.isNormal rejects the response, and it is still
		// passed to adapter.add below.
		if (JSONParser.isNormal(this, json)) {
			String jsonTemp = JSONParser.getString(json, "data");
			listItem = JSONParser.parseJSONArray(jsonTemp);
		}

		MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(
				this, R.layout.section_doctor__doctors_activity_item) {

			// One image loader and one base URL are shared by all rows of this adapter instance.
			ImageLoader imageLoader = new ImageLoader(
					RegistrationDoctorActivity.this);
			String baseURL = getString(R.string.myurl).trim();

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				// View-holder reuse: the view lookups run once per inflated row, and recycled rows
				// get their holder back from the tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							getResId(), null);

					viewHolder = new ViewHolder();
					viewHolder.doctorImage = (ImageView) convertView
							.findViewById(R.id.imageView_section_doctor__doctor_listview_item_image);
					viewHolder.doctorName = (TextView) convertView
							.findViewById(R.id.textView_section_doctor__doctor_listview_item_name);
					viewHolder.doctorDescription = (TextView) convertView
							.findViewById(R.id.textView_section_doctor__doctor_listview_item_description);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				Map<String, Object> map = getItem(position);
				viewHolder.doctorName.setText(map.get("doctorName").toString());
				// doctorDetail is itself a JSON array string, and each element may carry a
				// doctorInfo field that is again a JSON array string holding url and speciality.
				String doctorDescription = map.get("doctorDetail").toString()
						.trim();
				String speciality = "";
				List<Map<String, Object>> listdoctorInfo = JSONParser
						.parseJSONArray(doctorDescription);
				String doctorImageURL = "";
				// Later elements overwrite earlier ones, so the last element decides. Example: one
				// element whose doctorInfo is [{url:"a.jpg",speciality:""}] gives
				// baseURL/picture/a.jpg and 暂无介绍！. A later element without doctorInfo would switch
				// the URL to the common logo but keep the speciality. An empty array leaves both
				// values as empty strings.
				for (Map<String, Object> doctorInfoMap : listdoctorInfo) {
					if (doctorInfoMap.get("doctorInfo") != null) {
						String doctorInfo = doctorInfoMap.get("doctorInfo")
								.toString().trim();
						List<Map<String, Object>> listurl = JSONParser
								.parseJSONArray(doctorInfo);
						for (Map<String, Object> urlMap : listurl) {
							if (urlMap.get("url") != null) {
								doctorImageURL = urlMap.get("url").toString()
										.trim();
								doctorImageURL = baseURL + "/picture/"
										+ doctorImageURL;
							}
							if (urlMap.get("speciality") != null
									&& urlMap.get("speciality").toString()
											.trim().length() > 0) {
								speciality = urlMap.get("speciality")
										.toString().trim();
							} else {
								speciality = "暂无介绍！";
							}
						}
					} else {
						doctorImageURL = baseURL
								+ "/picture/common__doctor_logo.jpg";
					}
				}
				viewHolder.doctorDescription.setText(speciality);

				Log.e("URL", doctorImageURL);
				imageLoader.DisplayImage(doctorImageURL,
						viewHolder.doctorImage);

				return convertView;
			}

			class ViewHolder {
				public TextView doctorName, doctorDescription;
				public ImageView doctorImage;
			}
		};
		// Every call adds the data, attaches the adapter and registers the click handler by method
		// name, in that order.
		adapter.add(listItem);// 为adapter添加数据
		// 将adapter设置给listView
		aq.id(R.id.listView_registration_doctor).adapter(adapter);
		// listView的点击事件
		aq.id(R.id.listView_registration_doctor).itemClicked(this,
				"onItemClickDoctor");
	}

	/**
	 * Reads the tapped row's map from the adapter; a missing name or detail becomes an empty
	 * string. The detail is passed on as raw JSON for the next screen to parse.
	 */
	public void onItemClickDoctor(AdapterView<?> parent, View view,
			int position, long id) {
		Map<String, Object> map = (Map<String, Object>) parent.getAdapter()
				.getItem(position);
		String doctorName = "";
		if (map.get("doctorName") != null) {
			doctorName = map.get("doctorName").toString().trim();
		}
		String doctorDetail = "";
		if (map.get("doctorDetail") != null) {
			doctorDetail = map.get("doctorDetail").toString().trim();
		}
		Intent intent = new Intent();
		intent.putExtra("doctorName", doctorName);
		intent.putExtra("doctorDetail", doctorDetail);
		intent.putExtra("section", (Serializable) sectionMap);
		intent.putExtra("doctorLevel", doctorLevel);
		intent.setClass(this, SectionDoctorRegisActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two result codes are checked separately: 100 opens the personal center, and 1 opens
		// RegistrationDetailActivity using the shared intent field.
		if(resultCode==100){
			startActivity(new Intent(this, PersonalCenterStartActivity.class));
		}
		if(resultCode==1){
			intent.setClass(this, RegistrationDetailActivity.class);
			startActivity(intent);
		}
	}
}
