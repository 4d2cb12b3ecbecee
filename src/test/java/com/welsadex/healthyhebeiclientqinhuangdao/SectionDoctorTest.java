package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationConfirmActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.DoctorDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.DoctorListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.SectionDoctorRegisActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.SectionListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;

import hospital.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionDoctorTest extends AppTestSupport {

	@Test
	public void sectionDoctorDetailDatesSlotsAndBooking() {
		login("zhangwei", "123456");
		SectionListActivity sections = open(SectionListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SectionListActivity.class));
		ListView list = rows(sections, R.id.id_section_doctor__sections_listview, 6);
		assertEquals("心血管内科", rowTexts(list, 0).get(0));

		DoctorListActivity doctors = next(clickRow(sections, list, 0), DoctorListActivity.class);
		list = rows(doctors, R.id.id_section_doctor__doctors_listview, 2);
		assertEquals("[王建国, 冠心病、高血压、心律失常的诊治]", rowTexts(list, 0).toString());
		assertEquals("李明", rowTexts(list, 1).get(0));

		DoctorDetailActivity detail = next(clickRow(doctors, list, 0), DoctorDetailActivity.class);
		assertTrue(texts(detail).containsAll(java.util.Arrays.asList("王建国", "冠心病、高血压、心律失常的诊治")));
		detail.findViewById(R.id.btn_section_doctor_detail_regi).performClick();
		Intent regis = shadowOf(detail).getNextStartedActivity();
		assertEquals("1", regis.getStringExtra("doctorLevel"));

		SectionDoctorRegisActivity dates = next(regis, SectionDoctorRegisActivity.class);
		list = (ListView) dates.findViewById(R.id.listView_registration_doctor2);
		assertEquals(5, list.getAdapter().getCount());
		View today = list.getAdapter().getView(0, null, list), dayTwo = list.getAdapter().getView(2, null, list);
		assertEquals(day(0), ((TextView) today.findViewById(R.id.textView_section_doctor__doctor_listview_item_regDate)).getText());
		assertEquals(View.GONE, today.findViewById(R.id.btn_item_pm).getVisibility());
		assertEquals(View.GONE, dayTwo.findViewById(R.id.btn_item_am).getVisibility());
		dayTwo.findViewById(R.id.btn_item_pm).performClick();
		assertEquals("下午", shadowOf(dates).getNextStartedActivity().getStringExtra("timeDesc"));
		today.findViewById(R.id.btn_item_am).performClick();

		RegistrationDetailActivity slots = next(shadowOf(dates).getNextStartedActivity(), RegistrationDetailActivity.class);
		list = rows(slots, R.id.listView_registration_detail, 2);
		assertTrue(texts(slots).containsAll(java.util.Arrays.asList("王建国", "心血管内科", day(0) + " 上午")));
		assertEquals("[08:00, 剩余号数：, 3]", rowTexts(list, 0).toString());

		RegistrationConfirmActivity confirm = next(clickRow(slots, list, 0), RegistrationConfirmActivity.class);
		assertTrue(waitFor(() -> ((android.widget.Spinner) confirm.findViewById(R.id.spinner_regi_confirm_cardNo)).getCount() == 2));
		settle(200);
		confirm.findViewById(R.id.btn_regi_confirm_submit).performClick();
		assertTrue(waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast())));
		JsonObject booked = server.data().getAsJsonArray("appointments").get(0).getAsJsonObject();
		assertEquals("王建国 张伟 " + day(0) + " 08:00", booked.get("DoctorName").getAsString() + " "
				+ booked.get("PatientsName").getAsString() + " " + booked.get("DateInfo").getAsString() + " "
				+ booked.get("StartTime").getAsString());
		assertEquals(2, slotCount(booked.get("timeId").getAsString()));
	}

	@Test
	public void searchByNameInASectionAndInTheWholeHospital() {
		SectionListActivity sections = open(SectionListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SectionListActivity.class));
		ListView list = rows(sections, R.id.id_section_doctor__sections_listview, 6);
		View searchButton = ((ViewGroup) sections.findViewById(android.R.id.edit).getParent()).getChildAt(1);
		searchButton.performClick();
		assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sections).getNextStartedActivity());

		type(sections, " 刘 ");
		searchButton.performClick();
		Intent byName = shadowOf(sections).getNextStartedActivity();
		assertNull(byName.getSerializableExtra("section"));
		DoctorListActivity found = next(byName, DoctorListActivity.class);
		ListView doctors = rows(found, R.id.id_section_doctor__doctors_listview, 1);
		assertEquals("刘芳", rowTexts(doctors, 0).get(0));
		type(found, "赵");
		found.findViewById(R.id.searchButton).performClick();
		waitFor(() -> "赵敏".equals(rowTexts(doctors, 0).get(0)));
		assertEquals("[赵敏, 上呼吸道感染、慢性咳嗽]", rowTexts(doctors, 0).toString());

		DoctorListActivity cardiology = next(clickRow(sections, list, 0), DoctorListActivity.class);
		ListView inSection = rows(cardiology, R.id.id_section_doctor__doctors_listview, 2);
		type(cardiology, "刘");
		cardiology.findViewById(R.id.searchButton).performClick();
		assertTrue(waitFor(() -> inSection.getAdapter().getCount() == 1));
		assertEquals("刘芳", rowTexts(inSection, 0).get(0));
		type(cardiology, "赵");
		cardiology.findViewById(R.id.searchButton).performClick();
		assertTrue(waitFor(() -> inSection.getAdapter().getCount() == 0));
		assertTrue(texts(cardiology).contains("暂无数据"));
		type(cardiology, "");
		cardiology.findViewById(R.id.searchButton).performClick();
		assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookingAsksForLoginFirstAndGoesOn() {
		SectionListActivity sections = open(SectionListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SectionListActivity.class));
		ListView list = rows(sections, R.id.id_section_doctor__sections_listview, 6);
		DoctorListActivity doctors = next(clickRow(sections, list, 0), DoctorListActivity.class);
		list = rows(doctors, R.id.id_section_doctor__doctors_listview, 2);
		DoctorDetailActivity detail = next(clickRow(doctors, list, 1), DoctorDetailActivity.class);
		detail.findViewById(R.id.btn_section_doctor_detail_regi).performClick();
		Intent toLogin = shadowOf(detail).getNextStartedActivity();
		LoginActivity login = next(toLogin, LoginActivity.class);
		signIn(login, "lina", "654321");
		assertEquals(1, shadowOf(login).getResultCode());
		shadowOf(detail).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		Intent regis = shadowOf(detail).getNextStartedActivity();
		assertEquals(SectionDoctorRegisActivity.class.getName(), regis.getComponent().getClassName());
		assertEquals("李明", regis.getStringExtra("doctorName"));

		User.my = null;
		SectionDoctorRegisActivity dates = next(regis, SectionDoctorRegisActivity.class);
		ListView days = (ListView) dates.findViewById(R.id.listView_registration_doctor2);
		days.getAdapter().getView(0, null, days).findViewById(R.id.btn_item_pm).performClick();
		RegistrationDetailActivity slots = next(shadowOf(dates).getNextStartedActivity(), RegistrationDetailActivity.class);
		list = rows(slots, R.id.listView_registration_detail, 2);
		Intent again = clickRow(slots, list, 1);
		assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("14:30", again.getStringExtra("startTime"));
	}

	@Test
	public void sectionsSayWhenTheServerCannotBeReached() {
		server.stop();
		try {
			SectionListActivity sections = open(SectionListActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), SectionListActivity.class));
			assertTrue(waitFor(() -> "无法连接到服务器请确定网络连接正常".equals(ShadowToast.getTextOfLatestToast())));
			assertNull(((ListView) sections.findViewById(R.id.id_section_doctor__sections_listview)).getAdapter());
		} finally {
			server = HospitalServer.start();
		}
	}

	// Helpers that ReportCostTest and TriageTest use too.

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T next(Intent intent, Class<T> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	static void login(String userName, String password) {
		signIn(open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)),
				userName, password);
	}

	static void signIn(LoginActivity login, String userName, String password) {
		((EditText) login.findViewById(R.id.editText_login_account)).setText(userName);
		((EditText) login.findViewById(R.id.editText_login_password)).setText(password);
		login.findViewById(R.id.btn_login_submit).performClick();
		assertTrue(waitFor(() -> User.my != null && login.isFinishing()));
	}

	static String day(int fromToday) {
		return java.time.LocalDate.now().plusDays(fromToday).toString();
	}

	static void type(Activity activity, String text) {
		((EditText) activity.findViewById(android.R.id.edit)).setText(text);
	}

	/** The list once the backend's reply has filled it with that many rows. */
	static ListView rows(Activity activity, int listId, int count) {
		ListView list = (ListView) activity.findViewById(listId);
		assertTrue("rows: " + count, waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
		return list;
	}

	static List<String> rowTexts(ListView list, int position) {
		List<String> out = new java.util.ArrayList<String>();
		collect(list.getAdapter().getView(position, null, list), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Taps a row as the user does and returns the Intent of the screen it opens. */
	static Intent clickRow(Activity activity, ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		return shadowOf(activity).getNextStartedActivity();
	}

	private int slotCount(String timeId) {
		for (JsonElement ses : server.data().getAsJsonArray("sessions")) {
			for (JsonElement slot : ses.getAsJsonObject().getAsJsonArray("slots")) {
				if (slot.getAsJsonObject().get("timeId").getAsString().equals(timeId)) {
					return slot.getAsJsonObject().get("counts").getAsInt();
				}
			}
		}
		return -1;
	}
}
