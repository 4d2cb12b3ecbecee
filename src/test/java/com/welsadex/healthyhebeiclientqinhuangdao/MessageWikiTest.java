/*
 * Drives the message and wiki screens under Robolectric against the in-process HospitalServer,
 * comparing what each list shows with the server's JSON data. The static helpers unwrap header and
 * footer adapters, read one TextView per row and fake a downward drag. The message test uses them
 * in order: first page, load more, pull-to-refresh, then a row tap into the detail. The wiki tests
 * go from tag grid to entry list to content, and search with a blank key and a padded one. One
 * test stops the shared server and restarts it in finally.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.healthymessage.HealthyMeassageDetailedActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.healthymessage.HealthyMessageActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.healthywiki.HealthyWikiContentActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.healthywiki.HealthyWikiListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.healthywiki.HealthyWikiTagActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.util.XListView.XListView;

import hospital.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageWikiTest extends AppTestSupport {

	/**
	 * An XListView wraps its data adapter in a HeaderViewListAdapter for its header and footer, so
	 * this unwraps it and positions here skip those views; a null adapter comes back as null.
	 */
	private static ListAdapter adapter(AbsListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Builds each row with no convert view and reads the TextView with the given id; a null
	 * adapter gives an empty list instead of failing.
	 */
	private static List<String> texts(AbsListView list, int textId) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = adapter(list);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return out;
	}

	/**
	 * Sends a down, a move and an up at x 0 over 100 ms of event time. With from 100 and to 400
	 * the finger moves 300 pixels down, which the message test uses to pull the list to refresh.
	 */
	private static void pull(View list, float from, float to) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, from, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, to, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, to, 0));
	}

	/**
	 * Reads the title live from the server data, so expectations follow the fixture and any change
	 * a test makes to it.
	 */
	private static String title(int i) {
		return server.data().getAsJsonArray("messages").get(i).getAsJsonObject().get("title").getAsString();
	}

	@Test
	public void messagesFirstPageLoadMoreRefreshAndDetail() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger works the list
		HealthyMessageActivity a = start(HealthyMessageActivity.class);
		final XListView list = (XListView) a.findViewById(R.id.xListView);
		assertTrue(waitFor(() -> adapter(list) != null && adapter(list).getCount() == 5));
		assertEquals(Arrays.asList(title(0), title(1), title(2), title(3), title(4)),
				texts(list, R.id.healthy_message_item_title));

		// The footer is the outer adapter's last view, at count minus one; the unwrapped adapter
		// does not hold it.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("加载更多", ((TextView) footer).getText().toString());
		footer.performClick();
		// Load more appends the next three messages, 5 to 7.
		assertTrue(waitFor(() -> adapter(list).getCount() == 8));
		assertEquals(Arrays.asList(title(5), title(6), title(7)),
				texts(list, R.id.healthy_message_item_title).subList(5, 8));

		// Renaming message 0 before the pull proves the refresh refetches: the list drops back to
		// five rows with the new title first.
		JsonObject first = server.data().getAsJsonArray("messages").get(0).getAsJsonObject();
		first.addProperty("title", "夏季防暑提示");
		pull(list, 100, 400);
		assertTrue(waitFor(() -> adapter(list).getCount() == 5));
		assertEquals("夏季防暑提示", texts(list, R.id.healthy_message_item_title).get(0));
		assertTrue(texts(a).toString().contains("最近更新:"));

		Intent next = clickRow(a, list, 2);
		assertEquals(HealthyMeassageDetailedActivity.class.getName(), next.getComponent().getClassName());
		JsonObject second = server.data().getAsJsonArray("messages").get(1).getAsJsonObject();
		List<String> shown = texts(start(HealthyMeassageDetailedActivity.class, next));
		assertTrue(shown.containsAll(Arrays.asList("东院儿科门诊时间调整", "门诊部",
				second.get("lastUpdateTime").getAsString(), "自本周起东院儿科周末全天开诊，欢迎预约。")));
	}

	@Test
	public void messagesWithTheServerStopped() {
		// The failed load shows a toast and never sets an adapter; finally reassigns the static
		// field so later tests get a running server.
		server.stop();
		try {
			HealthyMessageActivity a = start(HealthyMessageActivity.class);
			assertTrue(waitFor(() -> "获取数据失败，请确认网络是否连接！".equals(ShadowToast.getTextOfLatestToast())));
			assertNull(adapter((XListView) a.findViewById(R.id.xListView)));
		} finally {
			server = HospitalServer.start();
		}
	}

	@Test
	public void wikiTagsEntriesAndText() {
		HealthyWikiTagActivity a = start(HealthyWikiTagActivity.class);
		final AbsListView tags = (AbsListView) a.findViewById(R.id.gridView_healthy_wiki_tag);
		assertTrue(waitFor(() -> tags.getAdapter() != null));
		assertEquals(Arrays.asList("高血压", "糖尿病", "感冒", "儿童保健"), texts(tags, R.id.textView_healthy_wiki_start_tag));

		// The tapped tag's text travels as the tag extra that the list screen queries with.
		Intent next = clickRow(a, tags, 1);
		assertEquals(HealthyWikiListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("糖尿病", next.getStringExtra("tag"));
		HealthyWikiListActivity l = start(HealthyWikiListActivity.class, next);
		final AbsListView entries = (AbsListView) l.findViewById(R.id.listView_healthy_wiki_list);
		assertTrue(waitFor(() -> entries.getAdapter() != null));
		List<String> shown = texts(entries, R.id.textView_healthywiki_list_item_text);
		assertEquals(Arrays.asList("糖尿病患者应定时定量进餐，随身携带糖果以防低血糖。", "糖尿病足的预防：每天检查双脚，穿宽松舒适的鞋袜。"), shown);

		// The content screen shows the tapped entry's full text, the same string its list row
		// showed.
		Intent content = clickRow(l, entries, 1);
		TextView text = (TextView) start(HealthyWikiContentActivity.class, content)
				.findViewById(R.id.textView_healthy_wiki_content);
		assertEquals(shown.get(1), text.getText().toString());
	}

	@Test
	public void wikiSearchWithAKeyAndWithAnEmptyKey() {
		HealthyWikiTagActivity a = start(HealthyWikiTagActivity.class);
		EditText key = (EditText) a.findViewById(android.R.id.edit);
		// Spaces alone count as empty, so the click only toasts and starts no activity.
		key.setText("   ");
		a.findViewById(R.id.searchButton).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// The padded key is trimmed before it becomes the tag extra.
		key.setText(" 血压 ");
		a.findViewById(R.id.searchButton).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("血压", next.getStringExtra("tag"));
		HealthyWikiListActivity l = start(HealthyWikiListActivity.class, next);
		final AbsListView entries = (AbsListView) l.findViewById(R.id.listView_healthy_wiki_list);
		assertTrue(waitFor(() -> entries.getAdapter() != null));
		List<String> shown = texts(entries, R.id.textView_healthywiki_list_item_text);
		// The key is only part of a tag, and each of the two rows must contain it.
		assertEquals(2, shown.size());
		for (String s : shown) {
			assertTrue(s, s.contains("血压"));
		}
	}
}
