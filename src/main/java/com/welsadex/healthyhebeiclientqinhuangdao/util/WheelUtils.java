/*
 * Lets the user pick a date for an EditText in a popup anchored to the screen bottom. getDataPick
 * must be called first: it inflates the popup, keeps the DatePicker and starts it at the field's
 * date. showPopwindow then needs that same view, because it finds the cancel and confirm buttons
 * in it and confirm reads the kept DatePicker.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientfourthofprovince.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择: a date picker under a title, shown in a popup at the bottom of the screen; 确定 writes
 * the chosen date as yyyy-MM-dd into the EditText.
 */
public class WheelUtils {

	private Activity activity;
	private EditText editText;
	private String title;
	private DatePicker datePicker;

	public WheelUtils(Activity activity, EditText editText, String title) {
		this.activity = activity;
		this.editText = editText;
		this.title = title;
	}

	/**
	 * Builds the picker, set to the date in the EditText (today when it holds none).
	 */
	public View getDataPick() {
		View view = LayoutInflater.from(activity).inflate(R.layout.wheel_utils_popup, null);
		((TextView) view.findViewById(R.id.wheel_utils_title)).setText(title);
		datePicker = (DatePicker) view.findViewById(R.id.wheel_utils_date);
		Calendar calendar = Calendar.getInstance();
		try {
			// Empty or unparseable text throws ParseException, which leaves the calendar at now.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
					.parse(editText.getText().toString().trim()));
		} catch (ParseException e) {
			// 没有日期时用今天
		}
		// Calendar.MONTH and DatePicker both count months from 0, so no offset is needed here.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		return view;
	}

	public void showPopwindow(View view) {
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside-touchable lets a tap outside close the
		// popup; the focusable flag passed above lets it take key events.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popupWindow.setOutsideTouchable(true);
		view.findViewById(R.id.wheel_utils_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.wheel_utils_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker's month is 0-based, hence +1; zero padding turns month index 2, day 5
				// into -03-05.
				editText.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
