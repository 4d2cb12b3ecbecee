package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientqinhuangdao.common.User;

import hospital.HospitalServer;

import org.junit.Before;
import org.junit.BeforeClass;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the app's tests share: one backend stand-in for the run, its data reset and nobody logged in
 * before each test, and waiting on the main looper until AQuery's callbacks have come back.
 */
public abstract class AppTestSupport {

	protected static HospitalServer server;

	@BeforeClass
	public static void startServer() {
		server = HospitalServer.start();
	}

	@Before
	public void resetState() {
		server.reset();
		User.my = null;
	}

	/** Runs the main looper until the condition holds (or 10 s pass), so background replies arrive. */
	public static boolean waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return true;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return false;
	}

	/** Runs the main looper for a while, for requests whose end nothing on screen marks. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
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
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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
}
