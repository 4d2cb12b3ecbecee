/*
 * Checks the navigation and more sections: floor plans and their descriptions, the map screen's
 * drawn label, dial intents, static text pages, the share chooser, the FAQ web page and the
 * feedback form. The open helper clicks a view and takes the Intent it started without running it.
 * The test then starts that Intent itself, so each screen is checked both for where it leads and
 * for what it shows. Images are identified by the resource id their drawable was created from. The
 * feedback test checks that rejected input never reaches the server's advices array.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welsadex.healthyhebeiclientfourthofprovince.BaiduMapActivity;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.AdviceFeedBackActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.CommonQuestionActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.MoreAboutUsActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.MoreNoResponsibilityActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.more.MoreStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation.NavigationFloorActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation.NavigationFloorIntroduceActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation.NavigationStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationMoreTest extends AppTestSupport {

	/** Clicks the view and returns the Intent of the screen it starts. */
	private static Intent open(Activity a, int viewId) {
		// getNextStartedActivity takes the Intent off Robolectric's queue, so each open call sees
		// only what its own click started.
		a.findViewById(viewId).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static int image(Activity a) {
		// Identifies the shown plan by the resource id its drawable was created from, so it can be
		// compared with R.drawable constants.
		return shadowOf(((ImageView) a.findViewById(R.id.navigation__floor_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void floorsOfBothAreas() {
		NavigationStartActivity nav = start(NavigationStartActivity.class);
		Intent next = open(nav, R.id.btn_navigation_floor);
		assertEquals(NavigationFloorActivity.class.getName(), next.getComponent().getClassName());
		NavigationFloorActivity a = start(NavigationFloorActivity.class, next);
		// The screen opens on floor one of the main building.
		assertEquals(R.drawable.navigation__floor_one_img, image(a));
		assertTrue(text(a, R.id.textview_navigation_floor).startsWith("1楼主要分为："));

		a.findViewById(R.id.fourLou).performClick();
		assertEquals(R.drawable.navigation__floor_four_img, image(a));
		assertTrue(text(a, R.id.textview_navigation_floor).startsWith("4楼主要分为：病理科"));

		// The east clinic hides the main building's floor buttons and description, shows its own
		// buttons and starts on outpatient one.
		a.findViewById(R.id.east_clinic).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.layoutview_navigation_floor_home_office).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.textview_navigation_floor).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutview_navigation_floor_east_clinic).getVisibility());
		assertEquals(R.drawable.outpatient_one, image(a));
		a.findViewById(R.id.medical_technology_two).performClick();
		assertEquals(R.drawable.medical_technology_two, image(a));

		// Switching back resets to floor one, not the floor four chosen before, and shows the
		// description again.
		a.findViewById(R.id.home_office).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.textview_navigation_floor).getVisibility());
		assertEquals(R.drawable.navigation__floor_one_img, image(a));
		assertTrue(text(a, R.id.textview_navigation_floor).startsWith("1楼主要分为："));
		a.findViewById(R.id.twoLou).performClick();
		assertEquals(R.drawable.navigation__floor_two_img, image(a));
		assertTrue(text(a, R.id.textview_navigation_floor).startsWith("2楼主要分为：放射科"));
	}

	@Test
	public void mapDiallingAndFloorIntroduction() {
		NavigationStartActivity nav = start(NavigationStartActivity.class);
		Intent next = open(nav, R.id.btn_navigation_map);
		assertEquals(BaiduMapActivity.class.getName(), next.getComponent().getClassName());
		BaiduMapActivity map = start(BaiduMapActivity.class, next);
		assertTrue(texts(map).contains("医院地图"));
		View mapView = map.findViewById(R.id.bmapView);
		// The view has no size until it is laid out, so it gets 480 by 400. The canvas subclass
		// records every drawText call so the hospital name can be looked for among the drawn
		// texts.
		mapView.layout(0, 0, 480, 400);
		final List<String> drawn = new ArrayList<String>();
		mapView.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		});
		assertTrue(drawn.toString(), drawn.contains(map.getString(R.string.map_hospital_name)));

		// The navigation screen is still open from the start of the test. Its phone button starts
		// an ACTION_DIAL Intent, which opens the dialer with the number filled in and does not
		// place the call.
		Intent dial = open(nav, R.id.tv_connect_phone);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01234567890", dial.getDataString());

		// The introduction screen is started directly with a content extra and must show that text
		// unchanged.
		Intent intro = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				NavigationFloorIntroduceActivity.class.getName()).putExtra("content", "3楼：检验科、超声科");
		Activity a = start(NavigationFloorIntroduceActivity.class, intro);
		assertEquals("3楼：检验科、超声科", text(a, R.id.txtDaoHangContent));
	}

	@Test
	public void morePagesShareFaqAndDialling() {
		MoreStartActivity more = start(MoreStartActivity.class);
		Intent next = open(more, R.id.LL_more_no_responsibility);
		assertEquals(MoreNoResponsibilityActivity.class.getName(), next.getComponent().getClassName());
		Activity page = start(MoreNoResponsibilityActivity.class, next);
		assertEquals(page.getString(R.string.no_responsibility), text(page, R.id.textView_more_no_responsibility));
		assertTrue(texts(page).contains("免责声明"));

		next = open(more, R.id.LL_more_about_us);
		page = start(MoreAboutUsActivity.class, next);
		assertEquals(page.getString(R.string.about_us), text(page, R.id.textView_more_about_us));
		assertTrue(texts(page).contains("关于我们"));

		// Share wraps a plain-text ACTION_SEND in a chooser; the text ends with the download link,
		// which is the myurl string plus /apk/app.apk.
		Intent chooser = open(more, R.id.LL_more_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		String link = more.getString(R.string.myurl) + "/apk/app.apk";
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("应用下载链接：\n" + link));

		next = open(more, R.id.LL_more_common_question);
		assertEquals(CommonQuestionActivity.class.getName(), next.getComponent().getClassName());
		// The FAQ is the same base URL plus /faq.html, loaded into a WebView with JavaScript on.
		WebView web = (WebView) start(CommonQuestionActivity.class, next).findViewById(R.id.webview);
		assertEquals(more.getString(R.string.myurl) + "/faq.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		Intent dial = open(more, R.id.contact_customer_service);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12580", dial.getDataString());
	}

	@Test
	public void feedbackChecksThenIsSentAndStored() {
		MoreStartActivity more = start(MoreStartActivity.class);
		Intent next = open(more, R.id.LL_more_advice_feedback);
		assertEquals(AdviceFeedBackActivity.class.getName(), next.getComponent().getClassName());
		AdviceFeedBackActivity a = start(AdviceFeedBackActivity.class, next);
		EditText advice = (EditText) a.findViewById(R.id.editText_advice_feedback);
		EditText contact = (EditText) a.findViewById(R.id.editText_advice_feedback_phoneoreamil);
		View send = a.findViewById(R.id.btn_advice_feedBack_commit);

		// Advice is checked before contact, and spaces count as empty; each failure has its own
		// toast.
		advice.setText("  ");
		contact.setText("13803350001");
		send.performClick();
		assertEquals("请输入反馈的内容", ShadowToast.getTextOfLatestToast());
		advice.setText("希望增加夜间门诊的号源");
		contact.setText(" ");
		send.performClick();
		assertEquals("请输手机号或者邮箱!", ShadowToast.getTextOfLatestToast());
		JsonArray stored = server.data().getAsJsonArray("advices");
		// stored is the live advices array. settle(300) leaves time for any request to land, and
		// the array must still be empty after both rejected clicks.
		settle(300);
		assertEquals(0, stored.size());

		contact.setText("zw@example.com");
		send.performClick();
		// The reply arrives asynchronously, so the test waits for the success toast before reading
		// the stored row.
		assertTrue(waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, stored.size());
		// One row holds the advice and the contact under advice and emailPhone, and the form then
		// returns to the more start screen.
		JsonObject row = stored.get(0).getAsJsonObject();
		assertEquals("希望增加夜间门诊的号源", row.get("advice").getAsString());
		assertEquals("zw@example.com", row.get("emailPhone").getAsString());
		assertEquals(MoreStartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
