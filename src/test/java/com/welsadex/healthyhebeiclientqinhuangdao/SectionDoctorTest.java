/*
 * Drives the section-and-doctor booking screens under Robolectric against the hospital server held
 * in the inherited server field. Each step takes the intent the previous screen started and opens
 * it as the next screen. Tests read and change the server's JSON data directly: some remove
 * sessions before a screen loads, and some check what a booking wrote. The data, the server field
 * and User.my are state the tests share and alter. One test stops the server and puts a newly
 * started one back in the field afterwards.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionDoctorTest extends AppTestSupport {

	@Test
	public void sectionDoctorDetailDatesSlotsAndBooking() {
		// Logging in first lets the booking button on the detail screen lead straight to the date
		// list; the test at bookingAsksForLoginFirstAndGoesOn shows it going to LoginActivity
		// without this.
		login(null);
		SectionListActivity sections = start(SectionListActivity.class);
		// The list helper is given the row count the screen must reach: six sections, with 心血管内科
		// in row 0.
		ListView list = list(sections, R.id.id_section_doctor__sections_listview, 6);
		assertEquals("心血管内科", rowTexts(list, 0).get(0));

		// clickRow yields the intent the click started, and next opens it. Cardiology lists two
		// doctors.
		DoctorListActivity doctors = next(clickRow(sections, list, 0), DoctorListActivity.class);
		list = list(doctors, R.id.id_section_doctor__doctors_listview, 2);
		// A row's texts come in order: the name, then the speciality line.
		assertEquals("[王建国, 冠心病、高血压、心律失常的诊治]", rowTexts(list, 0).toString());
		assertEquals("李明", rowTexts(list, 1).get(0));

		DoctorDetailActivity detail = next(clickRow(doctors, list, 0), DoctorDetailActivity.class);
		assertTrue(texts(detail).containsAll(java.util.Arrays.asList("王建国", "冠心病、高血压、心律失常的诊治")));
		detail.findViewById(R.id.btn_section_doctor_detail_regi).performClick();
		// The doctor level travels as the string "1", not as a number.
		Intent regis = shadowOf(detail).getNextStartedActivity();
		assertEquals("1", regis.getStringExtra("doctorLevel"));

		SectionDoctorRegisActivity dates = next(regis, SectionDoctorRegisActivity.class);
		list = (ListView) dates.findViewById(R.id.listView_registration_doctor2);
		// There are five dated rows, and row 0 matches day(0).
		assertEquals(5, list.getAdapter().getCount());
		// The adapter's views are built directly, so clicks and visibility checks act on these
		// instances rather than on the laid-out list.
		View today = list.getAdapter().getView(0, null, list), dayTwo = list.getAdapter().getView(2, null, list);
		assertEquals(day(0), ((TextView) today.findViewById(R.id.textView_section_doctor__doctor_listview_item_regDate)).getText());
		// A hidden half-day button means that half-day can't be picked on that date: today offers
		// only the morning, and day two only the afternoon.
		assertEquals(View.GONE, today.findViewById(R.id.btn_item_pm).getVisibility());
		assertEquals(View.GONE, dayTwo.findViewById(R.id.btn_item_am).getVisibility());
		// This click only checks the timeDesc extra. getNextStartedActivity removes that intent
		// from the queue, so the morning click that follows is the one next(dates, ...) opens.
		dayTwo.findViewById(R.id.btn_item_pm).performClick();
		assertEquals("下午", shadowOf(dates).getNextStartedActivity().getStringExtra("timeDesc"));
		today.findViewById(R.id.btn_item_am).performClick();

		RegistrationDetailActivity slots = next(dates, RegistrationDetailActivity.class);
		list = list(slots, R.id.listView_registration_detail, 2);
		// The header joins the date and the half-day with one space.
		assertTrue(texts(slots).containsAll(java.util.Arrays.asList("王建国", "心血管内科", day(0) + " 上午")));
		// Row 0 shows the slot time, a label and the remaining count, which is 3 before the
		// booking.
		assertEquals("[08:00, 剩余号数：, 3]", rowTexts(list, 0).toString());

		RegistrationConfirmActivity confirm = next(clickRow(slots, list, 0), RegistrationConfirmActivity.class);
		// The card spinner fills after the screen opens, so the test waits for its two entries
		// before submitting.
		assertTrue(waitFor(() -> ((android.widget.Spinner) confirm.findViewById(R.id.spinner_regi_confirm_cardNo)).getCount() == 2));
		settle(200);
		confirm.findViewById(R.id.btn_regi_confirm_submit).performClick();
		// The submit answer isn't immediate, so the latest toast is polled for the success text.
		assertTrue(waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast())));
		// The fields of the stored record are joined so that one assertion checks the doctor,
		// patient, date and start time together.
		JsonObject booked = appointment(0);
		assertEquals("王建国 张伟 " + day(0) + " 08:00", booked.get("DoctorName").getAsString() + " "
				+ booked.get("PatientsName").getAsString() + " " + booked.get("DateInfo").getAsString() + " "
				+ booked.get("StartTime").getAsString());
		// The booked slot is found in the server data by its timeId, and its count has dropped
		// from 3 to 2.
		assertEquals(2, slotCount(booked.get("timeId").getAsString()));
	}

	@Test
	public void searchByNameInASectionAndInTheWholeHospital() {
		SectionListActivity sections = start(SectionListActivity.class);
		ListView list = list(sections, R.id.id_section_doctor__sections_listview, 6);
		// The search button is found by position, as the second child of the name field's parent,
		// not by id.
		View searchButton = ((ViewGroup) sections.findViewById(android.R.id.edit).getParent()).getChildAt(1);
		searchButton.performClick();
		// With an empty field, the search shows a toast and starts nothing.
		assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sections).getNextStartedActivity());

		// The name is typed with spaces around it and still finds 刘芳. The intent carries no
		// section, so the search spans the whole hospital.
		type(sections, " 刘 ");
		searchButton.performClick();
		Intent byName = shadowOf(sections).getNextStartedActivity();
		assertNull(byName.getSerializableExtra("section"));
		DoctorListActivity found = next(byName, DoctorListActivity.class);
		ListView doctors = list(found, R.id.id_section_doctor__doctors_listview, 1);
		assertEquals("刘芳", rowTexts(doctors, 0).get(0));
		DoctorDetailActivity detail = next(clickRow(found, doctors, 0), DoctorDetailActivity.class);
		// Logging in only after the detail screen has opened still lets the booking button lead to
		// the date list.
		login(null);
		detail.findViewById(R.id.btn_section_doctor_detail_regi).performClick();
		SectionDoctorRegisActivity dates = next(detail, SectionDoctorRegisActivity.class);
		ListView days = (ListView) dates.findViewById(R.id.listView_registration_doctor2);
		// Day 0's afternoon button gives three slots for this doctor.
		days.getAdapter().getView(0, null, days).findViewById(R.id.btn_item_pm).performClick();
		RegistrationDetailActivity slots = next(dates, RegistrationDetailActivity.class);
		RegistrationConfirmActivity confirm = next(clickRow(slots, list(slots, R.id.listView_registration_detail, 3), 0),
				RegistrationConfirmActivity.class);
		// The confirm screen shows the doctor's section even though the search started without
		// one.
		assertEquals("心血管内科", text(confirm, R.id.textView_regi_confirm_section));
		assertTrue(waitFor(() -> ((android.widget.Spinner) confirm.findViewById(R.id.spinner_regi_confirm_cardNo)).getCount() == 2));
		confirm.findViewById(R.id.btn_regi_confirm_submit).performClick();
		assertTrue(waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast())));
		// The record at index 0 is now this booking, not the one from the other test, so each test
		// starts from its own data.
		assertEquals("刘芳 心血管内科", appointment(0).get("DoctorName").getAsString() + " "
				+ appointment(0).get("SectionName").getAsString());
		// The search is repeated from the hospital-wide list to reach 赵敏, who is outside
		// cardiology. The wait's result isn't asserted; the next line checks the row.
		type(found, "赵");
		found.findViewById(R.id.searchButton).performClick();
		waitFor(() -> "赵敏".equals(rowTexts(doctors, 0).get(0)));
		assertEquals("[赵敏, 上呼吸道感染、慢性咳嗽]", rowTexts(doctors, 0).toString());

		// The section list opened at the start is still usable, so row 0 opens cardiology again.
		DoctorListActivity cardiology = next(clickRow(sections, list, 0), DoctorListActivity.class);
		ListView inSection = list(cardiology, R.id.id_section_doctor__doctors_listview, 2);
		type(cardiology, "刘");
		cardiology.findViewById(R.id.searchButton).performClick();
		// Inside a section, the name search only covers that section's doctors: 刘 leaves one row,
		// and 赵 leaves none and shows 暂无数据.
		assertTrue(waitFor(() -> inSection.getAdapter().getCount() == 1));
		assertEquals("刘芳", rowTexts(inSection, 0).get(0));
		type(cardiology, "赵");
		cardiology.findViewById(R.id.searchButton).performClick();
		assertTrue(waitFor(() -> inSection.getAdapter().getCount() == 0));
		assertTrue(texts(cardiology).contains("暂无数据"));
		// Clearing the field gives the same toast as an empty search on the section list.
		type(cardiology, "");
		cardiology.findViewById(R.id.searchButton).performClick();
		assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDoctorWithNoClinicDayAheadOpensHisDetail() {
		// Removes every session of doctor D13 from the server data before any screen loads. The
		// loop walks backward so that removing index i doesn't shift the entries still to be
		// checked.
		JsonArray sessions = server.data().getAsJsonArray("sessions");
		for (int i = sessions.size() - 1; i >= 0; i--) {
			if (sessions.get(i).getAsJsonObject().get("doctorCode").getAsString().equals("D13")) {
				sessions.remove(i);
			}
		}
		SectionListActivity sections = start(SectionListActivity.class);
		ListView list = list(sections, R.id.id_section_doctor__sections_listview, 6);
		DoctorListActivity doctors = next(clickRow(sections, list, 0), DoctorListActivity.class);
		list = list(doctors, R.id.id_section_doctor__doctors_listview, 2);
		// Row 1, which shows 李明 in the first test, still opens its detail screen with the name
		// after the sessions are removed.
		DoctorDetailActivity detail = next(clickRow(doctors, list, 1), DoctorDetailActivity.class);
		assertTrue(texts(detail).contains("李明"));
	}

	@Test
	public void bookingAsksForLoginFirstAndGoesOn() {
		// No login happens here, so the booking button must go to LoginActivity.
		SectionListActivity sections = start(SectionListActivity.class);
		ListView list = list(sections, R.id.id_section_doctor__sections_listview, 6);
		DoctorListActivity doctors = next(clickRow(sections, list, 0), DoctorListActivity.class);
		list = list(doctors, R.id.id_section_doctor__doctors_listview, 2);
		DoctorDetailActivity detail = next(clickRow(doctors, list, 1), DoctorDetailActivity.class);
		detail.findViewById(R.id.btn_section_doctor_detail_regi).performClick();
		Intent toLogin = shadowOf(detail).getNextStartedActivity();
		// Signs in with a second account; the login screen ends with result code 1.
		LoginActivity login = signIn(next(toLogin, LoginActivity.class), "lina", "654321");
		assertEquals(1, shadowOf(login).getResultCode());
		// Robolectric doesn't deliver activity results by itself, so the result is handed to the
		// detail screen here. The detail screen then starts the date list for 李明.
		shadowOf(detail).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		Intent regis = shadowOf(detail).getNextStartedActivity();
		assertEquals(SectionDoctorRegisActivity.class.getName(), regis.getComponent().getClassName());
		assertEquals("李明", regis.getStringExtra("doctorName"));

		// Clearing User.my drops the signed-in user, so picking a slot asks for login again. That
		// login intent carries the slot's start time: 14:30 for row 1.
		User.my = null;
		SectionDoctorRegisActivity dates = next(regis, SectionDoctorRegisActivity.class);
		ListView days = (ListView) dates.findViewById(R.id.listView_registration_doctor2);
		days.getAdapter().getView(0, null, days).findViewById(R.id.btn_item_pm).performClick();
		RegistrationDetailActivity slots = next(dates, RegistrationDetailActivity.class);
		list = list(slots, R.id.listView_registration_detail, 2);
		Intent again = clickRow(slots, list, 1);
		assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("14:30", again.getStringExtra("startTime"));
	}

	@Test
	public void sectionsSayWhenTheServerCannotBeReached() {
		// The server is stopped before the section list loads, so its request fails: the
		// connection toast shows and no adapter is set.
		server.stop();
		try {
			SectionListActivity sections = start(SectionListActivity.class);
			assertTrue(waitFor(() -> "无法连接到服务器请确定网络连接正常".equals(ShadowToast.getTextOfLatestToast())));
			assertNull(((ListView) sections.findViewById(R.id.id_section_doctor__sections_listview)).getAdapter());
		} finally {
			// Runs whatever the assertions did, so the field again holds a running server.
			server = HospitalServer.start();
		}
	}

	/**
	 * Scans every session's slots for the timeId and returns that slot's counts, or -1 when no
	 * slot has it. For example, after booking a slot that had 3 left, it returns 2.
	 */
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
