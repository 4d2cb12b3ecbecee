/*
 * Drives the registration flow through real screens under Robolectric, against the backend held in
 * server, checking the screens, the intent extras, the toasts and the stored records. Each test
 * starts activities through the shared helpers and follows the intent each screen starts with
 * next. It polls with waitFor wherever a screen fills itself from a network reply. Booking tests
 * read a slot record before submitting and the appointments array after, so they can see what one
 * submit changed on the server. The private helpers at the end find views by their text and read
 * row and dialog text from freshly built views.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.EditProfileActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.DoctorDetailsActivity_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistraComitoOtherActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegisterNewPatientActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegisterTootherActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationBranchActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationConfirmActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDoctorActivity_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationMainStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationPayActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationSectionActivity_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestSupport {

	/**
	 * Walks the whole path from branch to home, section, doctor, date, slot and confirmation,
	 * ending in my registrations. On the way it covers the agreement gate and the login detour,
	 * which must resume the booking after login.
	 */
	@Test
	public void bookFromBranchThroughDoctorAndDateToMyRegistrations() {
		Activity branch = start(RegistrationBranchActivity.class, new Intent());
		click(branch, R.id.imageButton_registration_branch_1);
		// Choosing the first branch stores "1" under "branch" in the "tuisong" preferences, and
		// the ordinary-registration intent later carries that value as its branch extra.
		assertEquals("1", branch.getSharedPreferences("tuisong", Context.MODE_PRIVATE).getString("branch", null));
		Activity main = next(branch, RegistrationMainStartActivity.class);

		// The extra statement lines start hidden; the more toggle shows them and switches its own
		// label to the collapse text.
		assertEquals(View.GONE, main.findViewById(R.id.textView_regi_start_3).getVisibility());
		click(main, R.id.LL_regi_start_more);
		assertEquals(View.VISIBLE, main.findViewById(R.id.textView_regi_start_7).getVisibility());
		assertEquals("收起", text(main, R.id.textView_regi_start_more));
		// Until the agreement button is tapped, the ordinary button and the query entry only show
		// the agree-first toast, and neither starts an activity.
		click(main, R.id.btn_registration_ordinary);
		assertEquals("请先阅读并同意声明", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// The query entry is located by its visible text with find, and the same view is clicked
		// again at the end of the test.
		View query = find(main.getWindow().getDecorView(), "预约查询");
		click(query);
		assertEquals("请先阅读并同意声明", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Once agreed, the query entry goes straight to login with a plain start, while the
		// ordinary button uses startActivityForResult, so only that path resumes after login.
		click(main, R.id.imageButton_regi_start_agree);
		click(query);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.btn_registration_ordinary);
		Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = login(toLogin);
		// Login finishes with result code 1. Handing that code back to main makes it start the
		// section list with doctorLevel "0" for ordinary, while the expert button below passes
		// "1".
		assertEquals(1, shadowOf(login).getResultCode());
		shadowOf(main).receiveResult(toLogin, 1, null);
		Intent ordinary = shadowOf(main).getNextStartedActivity();
		assertEquals(RegistrationSectionActivity_V2.class.getName(), ordinary.getComponent().getClassName());
		assertEquals("0", ordinary.getStringExtra("doctorLevel"));
		assertEquals("1", ordinary.getStringExtra("branch"));
		click(main, R.id.btn_registration_expert);
		Activity sections = next(main, RegistrationSectionActivity_V2.class);
		assertEquals("1", sections.getIntent().getStringExtra("doctorLevel"));

		ListView sectionList = sections.findViewById(R.id.listView_registration_section);
		// The section list is filled asynchronously, so the test waits for its adapter before it
		// reads rows.
		assertTrue(waitFor(() -> sectionList.getAdapter() != null));
		assertEquals("[心血管内科, 呼吸内科, 普通外科]", rows(sectionList, R.id.textView_common_listview_item_text));
		tapRow(sectionList, 0);
		Activity doctors = next(sections, RegistrationDoctorActivity_V2.class);
		// Tapping row 0 passes that section's code on as sectionCode.
		assertEquals("XXG", doctors.getIntent().getStringExtra("sectionCode"));

		ListView doctorList = doctors.findViewById(R.id.appoint_time_listview);
		assertTrue(waitFor(() -> doctorList.getAdapter().getCount() == 2));
		assertEquals("[王建国 预约, 李明 无号]", rows(doctorList, R.id.DoctorName, R.id.Next));
		assertEquals("专家", rowText(doctorList, 0, R.id.doctor_type));
		// The date strip is the first child of the first child of the RecyclerView. It holds eight
		// day cells, and the first is labelled as today.
		ViewGroup strip = (ViewGroup) ((ViewGroup) ((RecyclerView) doctors.findViewById(R.id.recyclerview)).getChildAt(0)).getChildAt(0);
		assertEquals(8, strip.getChildCount());
		assertEquals("今", ((TextView) strip.getChildAt(0).findViewById(R.id.b)).getText().toString());
		// Picking cell 1 reloads the doctor list for tomorrow. The wait ends when row 0's status
		// text changes, after which the two doctors have swapped availability.
		strip.getChildAt(1).performClick();
		assertTrue(waitFor(() -> "约满".equals(rowText(doctorList, 0, R.id.Next))));
		assertEquals("[王建国 约满, 李明 预约]", rows(doctorList, R.id.DoctorName, R.id.Next));
		// A row view is built from the adapter, and clicking its top area opens the details with
		// the doctor code and tomorrow's date, as DateUtils.getStringDay(1) formats it.
		doctorList.getAdapter().getView(1, null, doctorList).findViewById(R.id.top).performClick();
		Activity detail = next(doctors, DoctorDetailsActivity_V2.class);
		assertEquals(DateUtils.getStringDay(1), detail.getIntent().getStringExtra("selectDate"));
		assertEquals("D13", detail.getIntent().getStringExtra("doctorCode"));

		ListView slots = detail.findViewById(R.id.listView);
		assertTrue(waitFor(() -> slots.getAdapter().getCount() == 2));
		assertEquals("李明", text(detail, R.id.DoctorName));
		assertEquals("心血管内科", text(detail, R.id.department_name));
		assertEquals("[14:00 - 14:30 剩余名额:2, 14:30 - 15:00 剩余名额:2]", rows(slots, R.id.time_slot, R.id.appoint));
		AdapterView<?> reg = detail.findViewById(R.id.reg);
		// The reg grid holds one availability label for each of the eight days, in the same order
		// as the week row.
		assertEquals("[无号, 有号, 约满, 无号, 有号, 无号, 无号, 无号]", rows(reg, com.lb.autofittextviewtest.R.id.radio));
		AdapterView<?> week = detail.findViewById(R.id.week);
		// Tapping week position 4 sets the date label four days ahead. The slot list is then
		// polled until its first row is the 08:00 morning slot of that day.
		tapRow(week, 4);
		assertEquals(DateUtils.getStringDay(4), text(detail, R.id.tv_date));
		assertTrue(waitFor(() -> slots.getAdapter().getCount() == 2 && rowText(slots, 0, R.id.time_slot).startsWith("08:00")));
		assertEquals("[08:00 - 08:30 剩余名额:3, 08:30 - 09:00 剩余名额:1]", rows(slots, R.id.time_slot, R.id.appoint));
		// Fetched before booking, for doctor D13, day offset 4 and position 1, the row tapped
		// next. Its counts is read after the submit: that row showed one place left, and after one
		// booking counts must be 0.
		JsonObject slot = slot("D13", 4, 1);
		slots.getAdapter().getView(1, null, slots).findViewById(R.id.ll_appoint).performClick();
		Activity confirm = next(detail, RegistrationConfirmActivity.class);

		assertEquals("心血管内科", text(confirm, R.id.textView_regi_confirm_section));
		assertEquals("李明", text(confirm, R.id.textView_regi_confirm_expert));
		assertEquals(DateUtils.getStringDay(4) + " 08:30~09:00", text(confirm, R.id.textView_regi_confirm_datetime));
		assertEquals("张伟", text(confirm, R.id.editText_regi_confirm_patientName));
		// The card spinner loads asynchronously. Item 1 joins a card number and a date, and
		// selecting it makes the booking carry that card number instead of the profile's.
		Spinner cards = confirm.findViewById(R.id.spinner_regi_confirm_cardNo);
		assertTrue(waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2));
		assertEquals("QH20180107  2018-06-11", cards.getAdapter().getItem(1));
		cards.setSelection(1);
		// settle lets the selection take effect before the submit button is pressed.
		settle(100);
		click(confirm, R.id.btn_regi_confirm_submit);
		// Success shows as the confirmation starting its next screen. The stored appointment then
		// holds the chosen card number and the user's ID number.
		assertTrue(waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, slot.get("counts").getAsInt());
		JsonObject booked = appointment(0);
		assertEquals("QH20180107", booked.get("PatientsCardNo").getAsString());
		assertEquals("130302198503120018", booked.get("PatientsIDCardNo").getAsString());

		// The new booking is the only row in my registrations, showing the doctor and the booked
		// day.
		Activity mine = next(confirm, PersonalCenterMyRegListActivity.class);
		ListView mineList = mine.findViewById(R.id.listView_personal_my_reg_list);
		assertTrue(waitFor(() -> mineList.getAdapter() != null && mineList.getAdapter().getCount() == 1));
		assertEquals("[李明 " + DateUtils.getStringDay(4) + "]", rows(mineList, R.id.textView_personal_myReg_list_item_doctorName,
				R.id.textView_personal_myReg_list_item_regDate));

		// query still belongs to main, so clicking it again reopens the registration list from the
		// home screen.
		click(query);
		Activity queried = next(main, PersonalCenterMyRegListActivity.class);
		ListView queriedList = queried.findViewById(R.id.listView_personal_my_reg_list);
		// Opened as 我的挂号 opens it: ordinary registrations, so the expert one just made is not among them.
		assertTrue(waitFor(() -> queriedList.getAdapter() != null && queriedList.getAdapter().getCount() == 0));
	}

	/**
	 * Pay-and-submit books first and then opens the pay screen with the new registration's id,
	 * doctor and section. The pay screen leaves for home only when the payment reports success.
	 */
	@Test
	public void payButtonBooksAndOpensPayScreenThatReturnsHomeOnlyWhenPaid() {
		login(new Intent());
		// Opens the confirmation for D02 on day offset 0, first slot, which the pay screen later
		// shows as today's 14:00~14:30 afternoon slot.
		Activity confirm = confirm("D02", 0, 0);
		click(confirm, R.id.btn_regi_confirm_submit_withpay);
		assertTrue(waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
		JsonObject booked = appointment(0);
		Activity pay = next(confirm, RegistrationPayActivity.class);
		Intent in = pay.getIntent();
		// regNo must equal the RegisteredId the server stored, which ties the payment to this
		// booking.
		assertEquals(booked.get("RegisteredId").getAsString(), in.getStringExtra("regNo"));
		assertEquals("刘芳", in.getStringExtra("doctorName"));
		assertEquals("1", in.getStringExtra("sectionId"));
		assertEquals("心血管内科", text(pay, R.id.order_section_name));
		assertEquals(DateUtils.getStringDay(0) + " 下午 14:00~14:30", text(pay, R.id.order_regtime_type));
		assertEquals("张伟", text(pay, R.id.order_user_type));
		assertEquals("QH20150001", text(pay, R.id.order_cardno_type));
		assertEquals("5.00", text(pay, R.id.order_fee_type));
		click(pay, R.id.btn_regi_pay_submit);
		// While the payment stays unpaid, the button only shows the not-paid toast and starts
		// nothing.
		assertTrue(waitFor(() -> "未支付：此处无法连接支付服务".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(pay).getNextStartedActivity());
		// setPaidForTest(true) makes the next payment succeed. The finally block resets it so the
		// tests that run after see the unpaid default.
		PayTask.setPaidForTest(true);
		try {
			click(pay, R.id.btn_regi_pay_submit);
			assertTrue(waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
		} finally {
			PayTask.setPaidForTest(false);
		}
		// A successful payment sends the user back to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A full slot, a short phone number and a bad ID number must each be refused, and none of them
	 * may create an appointment.
	 */
	@Test
	public void confirmationRefusesFullSlotAndBadPhoneOrIdNumber() {
		login(new Intent());
		// D01 on day offset 1, slot 0, is full. The server refuses it with a toast, and the
		// appointments array stays empty.
		Activity full = confirm("D01", 1, 0);
		click(full, R.id.btn_regi_confirm_submit);
		assertTrue(waitFor(() -> "该时段已约满，请选择其他时段".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, server.data().getAsJsonArray("appointments").size());
		assertNull(shadowOf(full).getNextStartedActivity());

		Activity confirm = confirm("D02", 0, 0);
		((EditText) confirm.findViewById(R.id.editText_regi_confirm_phone)).setText("1380335");
		// A seven-digit phone number is refused with a dialog. Its positive button opens the
		// profile editor with b_edit set to true.
		click(confirm, R.id.btn_regi_confirm_submit);
		assertEquals("手机号码不正确，请前去修改手机号码。", dialogText(R.id.custom_dialog_message));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive));
		Intent profile = shadowOf(confirm).getNextStartedActivity();
		assertEquals(EditProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertTrue(profile.getBooleanExtra("b_edit", false));

		((EditText) confirm.findViewById(R.id.editText_regi_confirm_phone)).setText("13803350001");
		((EditText) confirm.findViewById(R.id.editText_regi_confirm_identifyNo)).setText("130302198503120019");
		// The phone is now valid, but the ID number differs from the user's only in its last
		// digit, and the confirmation refuses it with its own dialog.
		click(confirm, R.id.btn_regi_confirm_submit);
		assertEquals("身份证号码不正确，请前去修改身份证号码。", dialogText(R.id.custom_dialog_message));
		// The negative button only closes the dialog. settle then gives any late request time to
		// arrive before the test checks that nothing was stored.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative));
		assertNull(shadowOf(confirm).getNextStartedActivity());
		settle(200);
		assertEquals(0, server.data().getAsJsonArray("appointments").size());
	}

	/**
	 * Adds a new person to book for and then edits an existing one, checking the toasts, the
	 * result code and the server's others records.
	 */
	@Test
	public void addAndChangeAnotherPatient() {
		login(new Intent());
		Activity others = otherPatients();
		ListView list = others.findViewById(R.id.listView_to_register_for_other);
		// The list starts with the two people already on the backend, each shown with a phone
		// number.
		assertEquals("[张小明 13903350003, 王秀英 13503350004]", rows(list, R.id.textView_regi_to_otherpatient,
				R.id.textview_regi_to_otherpatieng_phone));

		click(others, R.id.btn_register_new_patient);
		Intent toCreate = shadowOf(others).getNextStartedActivity();
		Activity create = next(toCreate, RegisterNewPatientActivity.class);
		assertEquals("create", create.getIntent().getStringExtra("model"));
		// An empty form is refused with the name prompt before anything is sent.
		click(create, R.id.btn_update_other_patient_commit);
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		type(create, R.id.editText_other_patient_realName, "赵丽");
		type(create, R.id.editText_other_patient_phone, "13603350009");
		type(create, R.id.editText_other_patient_idCard, "130302199001010024");
		click(create, R.id.btn_update_other_patient_commit);
		// A valid form finishes the screen with result code 1. The record is stored in others with
		// sysId 1, the logged-in user, and IsMale is stored as the string "false".
		assertTrue(waitFor(create::isFinishing));
		assertEquals("就诊人已添加", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(create).getResultCode());
		JsonObject added = find("others", "Name", "赵丽");
		assertEquals("13603350009", added.get("Telphone").getAsString());
		assertEquals(1, added.get("sysId").getAsInt());
		assertEquals("false", added.get("IsMale").getAsString());
		// Handing the result back to the list makes it reload, and it then has three rows.
		shadowOf(others).receiveResult(toCreate, shadowOf(create).getResultCode(), null);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));

		// The modify icon on row 0 opens the same activity in "modify" mode, prefilled with that
		// person's name and gender.
		list.getAdapter().getView(0, null, list).findViewById(R.id.register__to_other_patient_image_modify).performClick();
		Activity modify = next(others, RegisterNewPatientActivity.class);
		assertEquals("modify", modify.getIntent().getStringExtra("model"));
		assertEquals("张小明", text(modify, R.id.editText_other_patient_realName));
		assertTrue(((RadioButton) modify.findViewById(R.id.radioButton_other_patient_male)).isChecked());
		type(modify, R.id.editText_other_patient_phone, "13903350099");
		click(modify, R.id.btn_update_other_patient_commit);
		assertTrue(waitFor(modify::isFinishing));
		assertEquals("就诊人信息已修改", ShadowToast.getTextOfLatestToast());
		// The new phone number is saved on the record with ID "101", the first person in the list.
		assertEquals("13903350099", find("others", "ID", "101").get("Telphone").getAsString());
	}

	/**
	 * Books for a listed person, then books with pay for a second one. It checks that each
	 * appointment takes the chosen person's details instead of the logged-in user's.
	 */
	@Test
	public void bookForAnotherPatient() {
		login(new Intent());
		// Slot record for D02 tomorrow at position 1, the slot otherPatients opens. After one
		// booking its counts must read 2.
		JsonObject slot = slot("D02", 1, 1);
		Activity others = otherPatients();
		tapRow((ListView) others.findViewById(R.id.listView_to_register_for_other), 0);
		Activity confirm = next(others, RegistraComitoOtherActivity.class);
		assertEquals("张小明", text(confirm, R.id.editText_regi_confirm_patientName));
		assertEquals("130302201205060031", text(confirm, R.id.editText_regi_confirm_identifyNo));
		assertEquals("刘芳", text(confirm, R.id.textView_regi_confirm_expert));
		click(confirm, R.id.btn_regi_confirm_submit);
		assertTrue(waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, slot.get("counts").getAsInt());
		JsonObject booked = appointment(0);
		// The appointment carries the other person's name, card number, patientId "101" and gender
		// "1".
		assertEquals("张小明", booked.get("PatientsName").getAsString());
		assertEquals("QH20190003", booked.get("PatientsCardNo").getAsString());
		assertEquals("101", booked.get("patientId").getAsString());
		assertEquals("1", booked.get("PatientsGender").getAsString());

		Activity mine = next(confirm, PersonalCenterMyRegListActivity.class);
		ListView mineList = mine.findViewById(R.id.listView_personal_my_reg_list);
		assertTrue(waitFor(() -> mineList.getAdapter() != null && mineList.getAdapter().getCount() == 1));
		assertEquals("刘芳", rowText(mineList, 0, R.id.textView_personal_myReg_list_item_doctorName));

		// The other-person confirmation also has the book-for-others entry, so the second booking
		// starts from that screen.
		click(find(confirm.getWindow().getDecorView(), "为他人预约"));
		Activity again = next(confirm, RegisterTootherActivity.class);
		ListView list = again.findViewById(R.id.listView_to_register_for_other);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		tapRow(list, 1);
		Activity second = next(again, RegistraComitoOtherActivity.class);
		assertEquals("王秀英", text(second, R.id.editText_regi_confirm_patientName));
		// Pay-and-submit stores appointment 1. The pay screen shows tomorrow's morning 08:30~09:00
		// slot with a 5.00 fee.
		click(second, R.id.btn_regi_confirm_submit_withpay);
		assertTrue(waitFor(() -> shadowOf(second).peekNextStartedActivity() != null));
		assertEquals("王秀英", appointment(1).get("PatientsName").getAsString());
		Activity pay = next(second, RegistrationPayActivity.class);
		assertEquals(appointment(1).get("RegisteredId").getAsString(), pay.getIntent().getStringExtra("regNo"));
		assertEquals(DateUtils.getStringDay(1) + " 上午 08:30~09:00", text(pay, R.id.order_regtime_type));
		assertEquals("5.00", text(pay, R.id.order_fee_type));
	}

	/**
	 * Starting home registers a push id. It is saved in the "tuisong" preferences, posted once to
	 * the backend's cids, and later copied into a booking.
	 */
	@Test
	public void pushIdIsStoredSentToBackendAndCarriedByBooking() {
		Activity home = start(MainActivity.class, new Intent());
		assertTrue(waitFor(() -> server.data().getAsJsonArray("cids").size() == 1));
		String cid = home.getSharedPreferences("tuisong", Context.MODE_PRIVATE).getString("cid", "");
		// The id's content is not fixed, so only its length and its match with the backend's copy
		// are checked.
		assertTrue(cid.length() > 8);
		assertEquals(cid, server.data().getAsJsonArray("cids").get(0).getAsJsonObject().get("cid").getAsString());

		login(new Intent());
		Activity confirm = confirm("D02", 0, 2);
		click(confirm, R.id.btn_regi_confirm_submit);
		assertTrue(waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
		assertEquals(cid, appointment(0).get("cid").getAsString());
	}

	/** The other-patient list, opened from the confirmation of D02's tomorrow 08:30 slot. */
	private Activity otherPatients() {
		Activity confirm = confirm("D02", 1, 1);
		click(find(confirm.getWindow().getDecorView(), "为他人预约"));
		Activity others = next(confirm, RegisterTootherActivity.class);
		// The timeId extra must match the slot record's timeId, so the chosen slot carries over
		// into the booking for another person.
		assertEquals(slot("D02", 1, 1).get("timeId").getAsString(), others.getIntent().getStringExtra("timeId"));
		ListView list = others.findViewById(R.id.listView_to_register_for_other);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		return others;
	}

	/**
	 * Reads a text view from the dialog ShadowDialog saw last. Call it right after the action that
	 * opens the dialog you mean.
	 */
	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading a laid-out child. That way rows
	 * that were never drawn can be read, and the text reflects the adapter's current data.
	 */
	private static String rowText(AdapterView<?> list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search, in child order, for the first TextView whose text equals text exactly;
	 * it returns null when there is none. A matching root is returned before its children are
	 * looked at.
	 */
	private static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
