/*
 * Checks the online-chat entry: the agreement gate, the expandable statement, and the login detour
 * that comes back to the chat screen. It also checks that a user already logged in goes straight
 * to chat. The chat screen reports that it has no chat server, and the test asserts that message.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.HxMainActivity;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.chatOnline.ChatStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

	@Test
	public void agreementLoginFirstThenTheChatScreen() {
		ChatStartActivity chat = start(ChatStartActivity.class);
		ShadowActivity shadow = shadowOf(chat);
		View expert = chat.findViewById(R.id.btn_chat_online);

		// Before agreeing, the button only shows the toast and starts nothing.
		expert.performClick();
		assertEquals("请先阅读并同意声明", ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivity());

		chat.findViewById(R.id.chat_online_more).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.textView_chat_start_8).getVisibility());
		assertTrue(texts(chat).contains("收起"));
		chat.findViewById(R.id.chat_online_more).performClick();
		assertEquals(View.GONE, chat.findViewById(R.id.textView_chat_start_8).getVisibility());

		chat.findViewById(R.id.imageButton_chat_online_agree).performClick();
		expert.performClick();
		// After agreeing while logged out, the screen asks for login with a result. The login's
		// result code and intent are then handed back so the screen can go on to chat.
		ShadowActivity.IntentForResult forLogin = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());

		LoginActivity login = login(forLogin.intent, "lina", "654321");
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("李娜", User.my.getRealName());

		shadow.receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Intent next = shadow.getNextStartedActivity();
		assertEquals(HxMainActivity.class.getName(), next.getComponent().getClassName());
		HxMainActivity hx = start(HxMainActivity.class, next);
		assertTrue(texts(hx).contains("在线咨询暂不可用：此处没有聊天服务器。"));

		// The user is now logged in, so the same button opens chat directly.
		expert.performClick();
		assertEquals(HxMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
