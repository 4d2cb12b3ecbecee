/*
 * Books one ordinary and one expert appointment, finds each in its own personal-center list, then
 * opens the expert booking's detail and cancels it twice. The slot object is taken once from the
 * server's live data, so its counts field can be rechecked: 1 after the booking, 2 after the
 * cancel, and still 2 after the second cancel finds nothing. The book helper submits a confirm
 * screen and waits for it to start its next activity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyRegistrationsTest extends AppTestSupport {

	@Test
	public void ordinaryAndExpertListsDetailAndCancel() {
		login(new Intent());
		// Both bookings are for day 0: slot index 0 of D02 and slot index 1 of D01. The lists
		// below show the D02 booking as ordinary and the D01 one as expert.
		book("D02", 0, 0);
		book("D01", 0, 1);
		JsonObject expertSlot = slot("D01", 0, 1);
		assertEquals(1, expertSlot.get("counts").getAsInt());

		Activity center = start(PersonalCenterStartActivity.class, new Intent());
		click(center, R.id.RL_personal_start_myReg);
		ListView ordinary = list(next(center, PersonalCenterMyRegListActivity.class), R.id.listView_personal_my_reg_list, 1);
		assertEquals("[刘芳 " + DateUtils.getStringDay(0) + "]", rows(ordinary, R.id.textView_personal_myReg_list_item_doctorName,
				R.id.textView_personal_myReg_list_item_regDate));
		click(center, R.id.RL_presonal_my_experts);
		PersonalCenterMyRegListActivity experts = next(center, PersonalCenterMyRegListActivity.class);
		ListView expertList = list(experts, R.id.listView_personal_my_reg_list, 1);
		assertEquals("[王建国 " + DateUtils.getStringDay(0) + "]", rows(expertList, R.id.textView_personal_myReg_list_item_doctorName,
				R.id.textView_personal_myReg_list_item_regDate));

		tapRow(expertList, 0);
		// The list starts the detail for a result, so the Intent is read from that queue and
		// reused to open the detail twice.
		Intent toDetail = shadowOf(experts).getNextStartedActivityForResult().intent;
		Activity detail = start(PersonalCenterMyRegDetailActivity.class, toDetail);
		// Appointment 1 is the expert booking, made second.
		String regNo = appointment(1).get("RegisteredId").getAsString();
		assertEquals("心血管内科", text(detail, R.id.textView_personal_my_reg_detail_section));
		assertEquals("王建国", text(detail, R.id.textView_personal_my_reg_detail_doctor));
		assertEquals("张伟", text(detail, R.id.textView_personal_my_reg_detail_patientName));
		assertEquals("男", text(detail, R.id.textView_personal_my_reg_detail_sex));
		assertEquals("130302198503120018", text(detail, R.id.textView_personal_my_reg_detail_identityCard));
		assertEquals(regNo, text(detail, R.id.textView_personal_my_reg_detail_orderCode));
		assertEquals("08:30", text(detail, R.id.textView_personal_my_reg_detail_time));

		click(detail, R.id.btn_personal_my_reg_cancel);
		assertTrue(waitFor(detail::isFinishing));
		assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());
		// Cancelling finishes the detail with result code 1, returns the seat and deletes the
		// appointment, leaving the ordinary one.
		assertEquals(1, shadowOf(detail).getResultCode());
		assertEquals(2, expertSlot.get("counts").getAsInt());
		assertEquals(1, server.data().getAsJsonArray("appointments").size());
		// Handing result 1 back to the list makes it reload, now with no expert rows.
		shadowOf(experts).receiveResult(toDetail, 1, null);
		assertTrue(waitFor(() -> expertList.getAdapter().getCount() == 0));

		Activity again = start(PersonalCenterMyRegDetailActivity.class, toDetail);
		click(again, R.id.btn_personal_my_reg_cancel);
		assertTrue(waitFor(() -> "未找到该预约，可能已经取消".equals(ShadowToast.getTextOfLatestToast())));
		// The second cancel must not return the seat again.
		assertEquals(2, expertSlot.get("counts").getAsInt());
	}

	/**
	 * Opens the confirm screen for the doctor code, day offset and slot index, submits it, and
	 * treats a started next activity as the booking having gone through.
	 */
	private static void book(String doctorCode, int day, int index) {
		Activity confirm = confirm(doctorCode, day, index);
		click(confirm, R.id.btn_regi_confirm_submit);
		assertTrue(waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
	}
}
