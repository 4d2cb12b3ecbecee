/*
 * Writes one debug log line for each lifecycle event of each activity, as the activity's simple
 * class name plus the event, e.g. "CostListActivity onResume"; it keeps no state and changes
 * nothing.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Registered by BaiduMapApplication: logs each activity's lifecycle.
 */
public class LifeCircle implements Application.ActivityLifecycleCallbacks {

	/**
	 * Tag to filter these lines by, e.g. with adb logcat -s LifeCircle.
	 */
	private static final String TAG = "LifeCircle";

	/**
	 * Each line names the matching activity method, so onActivityCreated logs onCreate; the Bundle
	 * arguments here and in onActivitySaveInstanceState are never read.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Log.d(TAG, activity.getClass().getSimpleName() + " onCreate");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		Log.d(TAG, activity.getClass().getSimpleName() + " onStart");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Log.d(TAG, activity.getClass().getSimpleName() + " onResume");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Log.d(TAG, activity.getClass().getSimpleName() + " onPause");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Log.d(TAG, activity.getClass().getSimpleName() + " onStop");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		Log.d(TAG, activity.getClass().getSimpleName() + " onSaveInstanceState");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.d(TAG, activity.getClass().getSimpleName() + " onDestroy");
	}
}
