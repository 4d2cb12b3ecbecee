/*
 * Shows a loading spinner and short centered toasts through static state. wait always points to
 * the newest dialog, so other code can reach it. One Toast is created on the first showMessage
 * call and reused afterward, so a new message replaces the one on screen instead of stacking.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class Reminder {

	public static ProgressDialog wait;

	// 读数据,加载中等待提示框
	public static void showProgressDialog(Context context, String mgs) {

		// Each call makes a new dialog and overwrites wait. An earlier dialog is not dismissed
		// here and is no longer reachable through wait.
		wait = new ProgressDialog(context);
		wait.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		wait.setTitle(null);
		wait.setIcon(null);
		wait.setMessage(mgs);
		wait.setCancelable(true);
		wait.setIndeterminate(false);
		// Back can still cancel the dialog, but a touch outside it cannot.
		wait.setCanceledOnTouchOutside(false);
		wait.setCancelable(true);
		wait.show();

	}

	/**
	 * This Toast is separate from the one in ToastUtils, so messages from the two classes can
	 * overlap.
	 */
	private static Toast myToast = null;

	// 弹出简单信息
	public static void showMessage(Context content, String msg) {
		// An empty or null message becomes a single space, so a toast still appears.
		if (TextUtils.isEmpty(msg)) {
			msg = " ";
		}

		WeakReference<Context> cont = new WeakReference<Context>(content);
		if (myToast == null) {
			// cont.get() is read right away, so the Toast is built with the passed context; later
			// calls only change its text.
			myToast = Toast.makeText(cont.get(), msg, Toast.LENGTH_SHORT);
		} else {
			myToast.setText(msg);
		}
		myToast.setGravity(Gravity.CENTER, 0, 0);
		myToast.show();

	}
}
