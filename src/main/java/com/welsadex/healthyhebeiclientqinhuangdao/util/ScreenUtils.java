/*
 * Reads the current display width in pixels from the context's resource display metrics.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.content.Context;

/**
 * Screen sizes.
 */
public class ScreenUtils {

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
