package com.welsadex.healthyhebeiclientqinhuangdao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import hospital.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

/**
 * The start: Android hosts this app, and here Robolectric is that host. Run by `mvn -B test -Pstart`
 * (the default test run leaves it out); -Dstart.activity=FULL.CLASS.NAME opens another screen the same
 * way. It starts the backend stand-in unless one listens already, opens the screen, lets its start-up
 * requests finish, prints the screen's texts and writes a PNG of it to target/screens/. No test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// If something already listens on 18090, it is reused, so a second bind on the port is
		// avoided.
		if (!listening()) {
			HospitalServer.start();
		}
		String name = System.getProperty("start.activity", "");
		Intent intent;
		// An unset Maven property arrives as the literal text ${start.activity}, so a leading $
		// counts as unset.
		if (name.isEmpty() || name.startsWith("$")) {
			android.content.Context context = RuntimeEnvironment.getApplication();
			// This is the manifest's launcher screen. If there is none the intent is null and the
			// next line throws.
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		} else {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// This lets start-up requests reply; nothing on screen marks their end.
		AppTestSupport.settle(3000);

		View root = activity.getWindow().getDecorView();
		// A fixed 480x800 measure and layout gives the same size every run and matches the bitmap
		// drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + type.getSimpleName() + " shows:");
		for (String text : AppTestSupport.texts(activity)) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, type.getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== picture: " + png.getAbsolutePath());
	}

	private static boolean listening() {
		try {
			// Any failure to connect means nothing is listening.
			new Socket("127.0.0.1", 18090).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
