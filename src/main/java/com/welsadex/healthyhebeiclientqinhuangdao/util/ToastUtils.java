/*
 * Shows short centered toasts through one shared Toast, created on first use and reused, so a new
 * message replaces the current one. showToast shows a blank toast for empty text, showToastCenter
 * shows nothing, and dismissToast hides whichever is showing.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {

	/**
	 * This field is shared by showToast and showToastCenter, so dismissToast hides a toast from
	 * either one.
	 */
	private static Toast myToast;

	public static void showToast(Context context, String msg) {
		// Empty text becomes a single space, so something is still shown, unlike showToastCenter.
		if (TextUtils.isEmpty(msg)) {
			msg = " ";
		}

		WeakReference<Context> cont = new WeakReference<Context>(context);
		if (myToast == null) {
			myToast = Toast.makeText(cont.get(), msg, Toast.LENGTH_SHORT);
		} else {
			myToast.setText(msg);
		}
		myToast.setGravity(Gravity.CENTER, 0, 0);
		myToast.show();
	}
	
	/**
	 * 中间显示Toast
	 * @param context
	 * @param msg
	 */
	public static void showToastCenter(Context context, String msg) {
		// Empty or null text shows nothing and leaves any current toast untouched.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		WeakReference<Context> cont = new WeakReference<Context>(context);
		if (myToast == null) {
			myToast = Toast.makeText(cont.get(), msg, Toast.LENGTH_SHORT);
		} else {
			myToast.setText(msg);
		}
		myToast.setGravity(Gravity.CENTER, 0, 0);
		myToast.show();
	}

	public static void dismissToast() {
		// Before any toast has been shown, this does nothing.
		if (myToast != null) {
			myToast.cancel();
		}
	}

}
