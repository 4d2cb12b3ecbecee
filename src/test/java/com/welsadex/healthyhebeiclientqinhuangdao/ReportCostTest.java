/*
 * Covers the lab report query and the cost screens of the personal center after a login. The
 * report test picks a start date 12 days back in the popup date picker and runs the query. It then
 * checks the report list, the detail header and each result row with its high or low marker and
 * color, including a reused row view. The second test checks the form's guards: the unopened tab,
 * a cancelled picker, a blank name and a badly formatted date. The cost test goes from visits to
 * one visit's items to one item's detail.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.CostListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.CostListDetailedActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.CostListGroupActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportDetailActivity_v2_revision;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReportCostTest extends AppTestSupport {

	@Test
	public void reportQueryWithPickedDatesListAndItemsMarkedHighAndLow() {
		login(null);
		ReportStartActivity form = start(ReportStartActivity.class);
		assertEquals("张伟", text(form, R.id.id_patientName));
		// The end date defaults to today and is trimmed before comparing.
		assertEquals(day(0), text(form, R.id.endTime_report).trim());

		PopupWindow picker = pick(form, R.id.startTime_report);
		View popup = picker.getContentView();
		assertEquals("选取起始时间", ((TextView) popup.findViewById(R.id.wheel_utils_title)).getText());
		// DatePicker months are zero-based, so one is subtracted from LocalDate's month value.
		LocalDate from = LocalDate.now().minusDays(12);
		((DatePicker) popup.findViewById(R.id.wheel_utils_date)).updateDate(from.getYear(), from.getMonthValue() - 1,
				from.getDayOfMonth());
		// Confirm closes the popup and writes the date into the start field.
		popup.findViewById(R.id.wheel_utils_confirm).performClick();
		assertFalse(picker.isShowing());
		assertEquals(day(-12), text(form, R.id.startTime_report));
		form.findViewById(R.id.id_query_submit).performClick();

		Intent query = shadowOf(form).getNextStartedActivity();
		// Both dates travel as string extras: start 12 days back, end today.
		assertEquals(day(-12) + " " + day(0), query.getStringExtra("startTime") + " " + query.getStringExtra("endTime"));
		ReportListActivity reports = next(query, ReportListActivity.class);
		ListView list = list(reports, R.id.report_listView, 2);
		assertEquals(Arrays.asList("张伟 血常规", "就诊卡号:QH20150001", day(0), "09:20:00"), rowTexts(list, 0));
		assertEquals("张伟 肝功能", rowTexts(list, 1).get(0));

		ReportDetailActivity_v2_revision detail = next(clickRow(reports, list, 0), ReportDetailActivity_v2_revision.class);
		// The expected age is the current year minus 1985, so it is computed rather than fixed.
		assertTrue(texts(detail).containsAll(Arrays.asList("血常规", "张伟", "男", String.valueOf(LocalDate.now().getYear() - 1985),
				"QH20150001", "心血管内科", "血液", day(0), "赵检验")));
		// Report 0 has no remark, so its remark row is hidden; report 1 below shows it.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_remark).getVisibility());
		ListView items = list(detail, R.id.listView, 4);
		// Value, unit and range keep the adapter's two trailing spaces. 11.2 is above 3.5-9.5 and
		// gets an up arrow, 125 is below 130-175 and gets a down arrow, and the in-range row 1
		// gets no marker.
		assertEquals(Arrays.asList("白细胞计数", "11.2  ", "↑", "10^9/L  ", "3.5-9.5  "), itemTexts(items, 0));
		assertEquals(Arrays.asList("血红蛋白", "125  ", "↓", "g/L  ", "130-175  "), itemTexts(items, 2));
		assertEquals("", itemTexts(items, 1).get(2));
		// Only out-of-range results are orange.
		int orange = detail.getResources().getColor(R.color.text_orange);
		assertEquals(orange, ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.check_result)).getCurrentTextColor());
		assertTrue(orange != ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.check_result)).getCurrentTextColor());
		// Row 0's view, orange and with an arrow, is reused for the normal row 1. The adapter must
		// clear both, or the stale marker and color would show.
		View recycled = items.getAdapter().getView(1, items.getAdapter().getView(0, null, items), items);
		assertEquals("", ((TextView) recycled.findViewById(R.id.tv_state)).getText().toString());
		assertTrue(orange != ((TextView) recycled.findViewById(R.id.check_result)).getCurrentTextColor());

		ReportDetailActivity_v2_revision withRemark = next(clickRow(reports, list, 1), ReportDetailActivity_v2_revision.class);
		assertEquals(View.VISIBLE, withRemark.findViewById(R.id.ll_remark).getVisibility());
		assertEquals("空腹采血", text(withRemark, R.id.tv_remark));
	}

	@Test
	public void reportFormChecksTheClosedTabAndThePicker() {
		login(null, "lina", "654321");
		ReportStartActivity form = start(ReportStartActivity.class);
		// The top-right tab is not open yet and only shows a toast.
		form.findViewById(R.id.id_report__top_right_btn).performClick();
		assertEquals("此模块即将开放，敬请期待...", ShadowToast.getTextOfLatestToast());

		PopupWindow picker = pick(form, R.id.endTime_report);
		assertEquals("选取结束时间", ((TextView) picker.getContentView().findViewById(R.id.wheel_utils_title)).getText());
		((DatePicker) picker.getContentView().findViewById(R.id.wheel_utils_date)).updateDate(2001, 0, 1);
		// Cancel closes the picker without writing the date chosen on it, so the end field still
		// reads today.
		picker.getContentView().findViewById(R.id.wheel_utils_cancel).performClick();
		assertFalse(picker.isShowing());
		assertEquals(day(0), text(form, R.id.endTime_report).trim());

		((EditText) form.findViewById(R.id.id_patientName)).setText("  ");
		// A name made only of spaces counts as blank.
		form.findViewById(R.id.id_query_submit).performClick();
		assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.id_patientName)).setText("李娜");
		((EditText) form.findViewById(R.id.startTime_report)).setText("2024-1-5");
		// An unpadded date fails the format check, shows a toast and starts nothing.
		form.findViewById(R.id.id_query_submit).performClick();
		assertEquals("请正确添加日期！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		// The picker starts from the date already typed in the field. Confirming rewrites it in
		// padded form, which the query accepts.
		pick(form, R.id.startTime_report).getContentView().findViewById(R.id.wheel_utils_confirm).performClick();
		assertEquals("2024-01-05", text(form, R.id.startTime_report));
		form.findViewById(R.id.id_query_submit).performClick();
		ReportListActivity found = next(form, ReportListActivity.class);
		assertEquals("李娜 尿常规", rowTexts(list(found, R.id.report_listView, 1), 0).get(0));
	}

	@Test
	public void costVisitsTheirItemsAndAnItemsDetail() {
		login(null);
		CostListActivity visits = start(CostListActivity.class);
		ListView list = list(visits, R.id.listView_cost_list, 2);
		// Visits are listed newest first, three days back before ten, each with its time and
		// total.
		assertEquals(Arrays.asList(day(-3) + " 09:10:00", "总费用: ¥40.00"), rowTexts(list, 0));
		assertEquals(Arrays.asList(day(-10) + " 10:30:00", "总费用: ¥114.00"), rowTexts(list, 1));

		CostListGroupActivity items = next(clickRow(visits, list, 0), CostListGroupActivity.class);
		// The three item totals 5 + 20 + 15 add up to the visit's 40.00, and 30 at 0.50 gives the
		// last item's 15.00.
		ListView rows = list(items, R.id.costlist_listView, 3);
		assertTrue(rowTexts(rows, 0).containsAll(Arrays.asList("普通挂号费", "总费用: ¥5.00", "单价: ¥5.00", "数量: 1", day(-3),
				"09:10:00", "QH20180107")));
		assertTrue(rowTexts(rows, 1).containsAll(Arrays.asList("血常规", "总费用: ¥20.00", "单价: ¥20.00")));
		assertTrue(rowTexts(rows, 2).containsAll(Arrays.asList("阿司匹林肠溶片", "总费用: ¥15.00", "单价: ¥0.50", "数量: 30")));

		CostListDetailedActivity detail = next(clickRow(items, rows, 2), CostListDetailedActivity.class);
		ListView one = list(detail, R.id.cost_list_detail_listview, 1);
		// The detail has one row for the item, with its amount, status and visit time.
		assertTrue(rowTexts(one, 0).containsAll(Arrays.asList("阿司匹林肠溶片", "15.00", "已收费", day(-3) + " 09:10:00")));
	}

	/** Touches a date field as the user does; the picker pops up. */
	private static PopupWindow pick(ReportStartActivity form, int field) {
		// The field is touched with a single ACTION_DOWN rather than clicked; the popup is the
		// latest one the application shadow recorded.
		form.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	/**
	 * Reads name, result, marker, unit and range, in that order, from a fresh view of the row at
	 * that position.
	 */
	private static java.util.List<String> itemTexts(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int id : new int[] { R.id.check_name, R.id.check_result, R.id.tv_state, R.id.tv_unit, R.id.check_nor }) {
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}
}
