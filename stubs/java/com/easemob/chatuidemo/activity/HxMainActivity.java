// Stand-in for com.easemob.chatuidemo.activity.HxMainActivity, the chat screen of the chat SDK's
// demo UI. There is no chat server here, so it is a plain screen, built in code, that says so.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class HxMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("在线咨询");
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		int padding = (int) (24 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setTextSize(18);
		text.setText("在线咨询暂不可用：此处没有聊天服务器。");
		setContentView(text);
	}
}
