/*
 * Exercises the home screen and the shared title bar: the banner from the backend, the tiles and
 * their login guard, the two-press exit, and the version check at start-up and from More. Tests
 * that depend on network loads poll with waitFor before they assert.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.healthymessage.HealthyMessageActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.MoreStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation.NavigationStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.CostListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationBranchActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.report.ReportStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor.SectionListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.MyAdGallery;
import com.welsadex.healthyhebeiclientqinhuangdao.shuffing.ShuffActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	/**
	 * Starts MainActivity with the package manager's launch intent, as the launcher would.
	 */
	private static MainActivity startHome() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(MainActivity.class, launch);
	}

	/**
	 * Each call takes the next started intent off the shadow, so successive calls see successive
	 * starts. It returns null when nothing was started.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void bannerFromBackendOpensShuffWithItsText() {
		MainActivity main = startHome();
		final MyAdGallery gallery = (MyAdGallery) main.findViewById(R.id.adgallery);
		assertTrue(waitFor(() -> gallery.getAdapter() != null));
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.ovalLayout)).getChildCount());
		// The three dots in ovalLayout match three banners. Clicking the position after the
		// selected one opens ShuffActivity with that banner's image, which is the myurl string
		// followed by /banner/2.png.
		int second = gallery.getSelectedItemPosition() + 1;
		gallery.performItemClick(gallery.getAdapter().getView(second, null, gallery), second, second);
		Intent shuff = next(main);
		assertEquals(ShuffActivity.class.getName(), shuff.getComponent().getClassName());
		assertEquals(main.getString(R.string.myurl) + "/banner/2.png", shuff.getStringExtra("image"));
		Activity screen = start(ShuffActivity.class, shuff);
		assertEquals("东院儿科周末全天开诊",
				((TextView) screen.findViewById(R.id.textView_shuffing_content)).getText().toString());
	}

	@Test
	public void tilesOpenScreensAndLoginDetourGoesOn() {
		MainActivity main = startHome();
		assertTrue(texts(main).containsAll(Arrays.asList("预约挂号", "报告查询", "就医导航", "科室医生", "费用清单", "健康资讯", "个人中心", "更多")));
		int[] open = { R.id.LL_main_registration, R.id.LL_main_navigation, R.id.LL_main_section_doctor,
				R.id.LL_main_healthy_message, R.id.LL_main_more };
		Class<?>[] openTo = { RegistrationBranchActivity.class, NavigationStartActivity.class, SectionListActivity.class,
				HealthyMessageActivity.class, MoreStartActivity.class };
		// These tiles open their screen at once, with no login.
		for (int i = 0; i < open.length; i++) {
			main.findViewById(open[i]).performClick();
			assertEquals(openTo[i].getName(), next(main).getComponent().getClassName());
		}
		int[] guarded = { R.id.LL_main_report, R.id.LL_main_cost_listing, R.id.LL_main_personal_center };
		int[] codes = { 22, 21, 11 };
		Class<?>[] after = { ReportStartActivity.class, CostListActivity.class, PersonalCenterStartActivity.class };
		// Guarded tiles need a login. With User.my cleared, each one goes to login, whose result
		// code (22, 21, 11) tells home which screen to open next. Once logged in, the same tile
		// opens that screen directly.
		for (int i = 0; i < guarded.length; i++) {
			// Cleared on every pass because the previous pass's login left a user set.
			User.my = null;
			main.findViewById(guarded[i]).performClick();
			Intent toLogin = next(main);
			assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
			int code = shadowOf(login(toLogin)).getResultCode();
			assertEquals(codes[i], code);
			shadowOf(main).receiveResult(toLogin, code, null);
			assertEquals(after[i].getName(), next(main).getComponent().getClassName());
			main.findViewById(guarded[i]).performClick();
			assertEquals(after[i].getName(), next(main).getComponent().getClassName());
		}
	}

	@Test
	public void titleBarHomeBackAndLogin() {
		Activity more = start(MoreStartActivity.class);
		assertEquals("更多", ((TextView) more.findViewById(R.id.textView_titleBar_title)).getText().toString());
		more.findViewById(R.id.imageBtnHome).performClick();
		assertEquals(MainActivity.class.getName(), next(more).getComponent().getClassName());
		more.findViewById(R.id.imageBtnLogin).performClick();
		Intent toLogin = next(more);
		// The login button sends requestCode 100 as an extra. After login returns, and on any
		// later press while logged in, it opens the personal centre instead.
		assertEquals(100, toLogin.getIntExtra("requestCode", 0));
		shadowOf(more).receiveResult(toLogin, shadowOf(login(toLogin)).getResultCode(), null);
		assertEquals(PersonalCenterStartActivity.class.getName(), next(more).getComponent().getClassName());
		more.findViewById(R.id.imageBtnLogin).performClick();
		assertEquals(PersonalCenterStartActivity.class.getName(), next(more).getComponent().getClassName());
		// Back finishes the current screen.
		more.findViewById(R.id.imageBtnBack).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void secondBackWithinFourSecondsClosesEveryScreen() {
		MainActivity main = startHome();
		Activity more = start(MoreStartActivity.class, next(main));
		// The first back press only shows the exit toast. A second press soon after finishes home
		// and the More screen started from it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(more.isFinishing());
	}

	@Test
	public void sameVersionIsLatestInMoreAndNothingAtStart() {
		MainActivity main = startHome();
		// At start the version check shows Reminder.wait and hides it when done. With an unchanged
		// version no other dialog takes its place and no activity starts.
		assertTrue(waitFor(() -> !Reminder.wait.isShowing()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == Reminder.wait);
		assertNull(next(main));
		Activity more = start(MoreStartActivity.class, new Intent(main, MoreStartActivity.class));
		more.findViewById(R.id.LL_more_update).performClick();
		// The waitFor result is not asserted here; the assertEquals below does the check.
		waitFor(() -> "当前为最新版本，版本号:1.0".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("当前为最新版本，版本号:1.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void higherVersionDownloadsWithProgressAndOpensInstaller() throws Exception {
		// Raising the backend's versionCode to 2 makes the start-up check download the package. It
		// shows 100% in the update dialog, closes the dialog and starts the installer.
		server.data().getAsJsonObject("version").addProperty("versionCode", 2);
		final MainActivity main = startHome();
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
		assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar_apk_download)).getProgress());
		assertEquals("100%", ((TextView) dialog.findViewById(R.id.textView_download_progress)).getText().toString());
		assertFalse(dialog.isShowing());
		Intent install = next(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent's data points at the downloaded file, whose bytes must equal the
		// package body the backend serves.
		assertEquals("stand-in package of the hospital app",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}
}
