package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationConfirmActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.DateUtils;

import hospital.HospitalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the app's tests share: one backend stand-in for the run, its data reset and nobody logged in
 * before each test, and waiting on the main looper until AQuery's callbacks have come back.
 */
public abstract class AppTestSupport {

	/**
	 * This is set per test class by startServer; find, slot and appointment read its data.
	 */
	protected static HospitalServer server;

	@BeforeClass
	public static void startServer() {
		server = HospitalServer.start();
	}

	@Before
	public void resetState() {
		// Reset before each test so bookings from one test do not change the counts another sees.
		// User.my is null so each test starts logged out.
		server.reset();
		User.my = null;
	}

	/** Runs the main looper until the condition holds (or 10 s pass), so background replies arrive. */
	public static boolean waitFor(Callable<Boolean> condition) {
		// After 10 s it returns false rather than throwing, so the caller's assert gives its own
		// message.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				// Background replies are posted to the main looper, so it is idled again each
				// turn. The sleep gives those threads time.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return true;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition fails the test.
			throw new RuntimeException(e);
		}
		return false;
	}

	/** Runs the main looper for a while, for requests whose end nothing on screen marks. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// With no condition to end on, an interrupt just stops early.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The texts of the shown views of a screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Starts the screen of that type, from the intent or, if null, from a plain one. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives the screen through create, start and resume.
		return Robolectric.buildActivity(type, intent != null ? intent
				: new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Starts the screen of that type from a plain intent. */
	public static <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/** Starts the screen that the Activity started last, which must be of the given type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue; a second call gives the following
		// one or null.
		return next(shadowOf(from).getNextStartedActivity(), type);
	}

	/** Starts the screen of the intent, which must be there and be of the given type. */
	public static <T extends Activity> T next(Intent intent, Class<T> type) {
		assertNotNull(intent);
		// Only the target class name is compared.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Types the account and password on the login screen and presses its button. */
	public static void submit(LoginActivity login, String account, String password) {
		type(login, R.id.editText_login_account, account);
		type(login, R.id.editText_login_password, password);
		// This does not wait; signIn does.
		login.findViewById(R.id.btn_login_submit).performClick();
	}

	/** Logs in on that login screen and waits until it is logged in and closed. */
	public static LoginActivity signIn(LoginActivity login, String account, String password) {
		submit(login, account, password);
		// The wait covers both the login reply and the screen closing.
		assertTrue(waitFor(() -> User.my != null && login.isFinishing()));
		return login;
	}

	/** Logs in on the login screen started from the intent (a plain one if null). */
	public static LoginActivity login(Intent intent, String account, String password) {
		return signIn(start(LoginActivity.class, intent), account, password);
	}

	/** Logs in as zhangwei on the login screen started from the intent (a plain one if null). */
	public static LoginActivity login(Intent intent) {
		// The account must exist in the backend's data.
		return login(intent, "zhangwei", "123456");
	}

	/** Clicks the view with that id, as click(View) does. */
	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Clicks the view, which must handle it, and lets the main looper run 50 ms. */
	public static void click(View view) {
		// performClick returns false for a view without a click listener, so the assert fails
		// there.
		assertTrue(view.performClick());
		settle(50);
	}

	/** Sets the text of the view with that id. */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Sets the text of the screen's search field (android.R.id.edit). */
	public static void type(Activity activity, String text) {
		type(activity, android.R.id.edit, text);
	}

	/** The text of the view with that id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a list row as the user does and lets the main looper run 50 ms. */
	public static void tapRow(AdapterView<?> list, int position) {
		// position counts in list.getAdapter(), which, for a list with header views, includes
		// them. The row is built fresh for the click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		settle(50);
	}

	/** Taps a list row as the user does, without waiting, and returns the Intent of the screen it opens. */
	public static Intent clickRow(Activity activity, AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		// The result is null if the tap opened no screen.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Each row's texts of the given views, joined by a space, as "[a b, c d]". */
	public static String rows(AdapterView<?> list, int... ids) {
		StringBuilder out = new StringBuilder("[");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter, so the result does not depend on what is on
			// screen.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder one = new StringBuilder();
			for (int id : ids) {
				// Every row must contain every id, or findViewById gives null and this throws.
				one.append(one.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
			}
			out.append(i > 0 ? ", " : "").append(one);
		}
		return out.append("]").toString();
	}

	/** The texts of the shown views of a row, in layout order. */
	public static List<String> rowTexts(ListView list, int position) {
		List<String> out = new ArrayList<String>();
		collect(list.getAdapter().getView(position, null, list), out);
		return out;
	}

	/** The list with that id once the backend's reply has filled it with that many rows. */
	public static ListView list(Activity activity, int listId, int count) {
		ListView list = (ListView) activity.findViewById(listId);
		// The count must match exactly. The message names the expected count.
		assertTrue("rows: " + count, waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
		return list;
	}

	/** The date that many days from today, as yyyy-MM-dd. */
	public static String day(int fromToday) {
		// LocalDate's text is ISO yyyy-MM-dd, the same as DateUtils.getStringDay(fromToday) in the
		// same default time zone.
		return LocalDate.now().plusDays(fromToday).toString();
	}

	/** The backend's object in the array under key whose field has that value. */
	public static JsonObject find(String key, String field, String value) {
		for (JsonElement e : server.data().getAsJsonArray(key)) {
			// Each object checked before a match must have the field, or get returns null and this
			// throws.
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no " + key + " with " + field + "=" + value);
	}

	/** The backend's i-th appointment. */
	public static JsonObject appointment(int i) {
		// i is a 0-based index into the backend's array.
		return server.data().getAsJsonArray("appointments").get(i).getAsJsonObject();
	}

	/** The backend's slot (its counts live) of a doctor's session day days from today. */
	public static JsonObject slot(String doctorCode, int day, int index) {
		for (JsonElement e : server.data().getAsJsonArray("sessions")) {
			JsonObject session = e.getAsJsonObject();
			if (session.get("doctorCode").getAsString().equals(doctorCode)
					&& session.get("date").getAsString().equals(DateUtils.getStringDay(day))) {
				return session.getAsJsonArray("slots").get(index).getAsJsonObject();
			}
		}
		throw new AssertionError("no session of " + doctorCode + " on day " + day);
	}

	/** The confirmation screen for a doctor's slot, from the Intent that DoctorDetailsActivity_V2 builds. */
	public static RegistrationConfirmActivity confirm(String doctorCode, int day, int index) {
		JsonObject doctor = find("doctors", "code", doctorCode), slot = slot(doctorCode, day, index);
		// The doctor's "section" value is matched against sectionCode.
		JsonObject section = find("sections", "sectionCode", doctor.get("section").getAsString());
		Map<String, String> sectionMap = new HashMap<String, String>();
		sectionMap.put("sectionName", section.get("sectionName").getAsString());
		sectionMap.put("sectionCode", section.get("sectionCode").getAsString());
		sectionMap.put("id", section.get("id").getAsString());
		// These extras are keyed as the confirmation screen reads them.
		Intent intent = new Intent().putExtra("doctorName", doctor.get("name").getAsString())
				.putExtra("section", (Serializable) sectionMap).putExtra("startTime", slot.get("startTime").getAsString())
				.putExtra("endTime", slot.get("endTime").getAsString()).putExtra("timeId", slot.get("timeId").getAsString())
				.putExtra("regDate", DateUtils.getStringDay(day)).putExtra("doctorLevel", doctor.get("level").getAsString());
		RegistrationConfirmActivity confirm = start(RegistrationConfirmActivity.class, intent);
		Spinner cards = confirm.findViewById(R.id.spinner_regi_confirm_cardNo);
		// The card spinner gets an adapter once the card reply has come back. The extra 100 ms
		// lets work started by that reply finish.
		assertTrue(waitFor(() -> cards.getAdapter() != null));
		settle(100);
		return confirm;
	}
}
