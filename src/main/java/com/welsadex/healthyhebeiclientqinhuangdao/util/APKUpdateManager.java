/*
 * Downloads a file from the given URL into the app's private files directory on a background
 * thread, while a modal dialog shows the percentage, and then hands the file to the system
 * installer. update builds and shows the dialog and starts the thread. download streams the body
 * and posts progress, success or failure to the main thread through one Handler, and only those
 * posted runnables touch the views.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: downloads the new package file into the app's files with a progress dialog, then hands
 * it to the installer.
 */
public class APKUpdateManager {

	private static final String APK_NAME = "update.apk";

	private Context context;
	private String url;
	private int layoutId;
	private int progressBarId;
	private int progressTextId;

	private AlertDialog dialog;
	private ProgressBar progressBar;
	private TextView progressText;
	/**
	 * Bound to the main looper, so runnables posted from the download thread run where views may
	 * be changed.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public APKUpdateManager(Context context, String url, int layoutId, int progressBarId,
			int progressTextId) {
		this.context = context;
		this.url = url;
		this.layoutId = layoutId;
		this.progressBarId = progressBarId;
		this.progressTextId = progressTextId;
	}

	/**
	 * The layout must contain views with progressBarId and progressTextId, or findViewById returns
	 * null and the setup below fails.
	 */
	public void update() {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		progressBar = (ProgressBar) view.findViewById(progressBarId);
		progressText = (TextView) view.findViewById(progressTextId);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressText.setText("0%");
		dialog = new AlertDialog.Builder(context).setTitle("版本更新").setView(view)
				.setCancelable(false).create();
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	// 后台线程下载安装包
	private void download() {
		// Same name every run, so each download overwrites the previous file.
		File apk = new File(context.getFilesDir(), APK_NAME);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// Is -1 when the server sends no length; then the loop shows no progress and only the
			// final 100 appears.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int count = 0;
				int lastPercent = -1;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					if (total > 0) {
						// Long arithmetic keeps count*100 from overflowing int once count passes
						// about 21 MB. E.g. total 200000, count 8192: 819200/200000 = 4.
						int percent = (int) (count * 100L / total);
						// Posting only when the whole percent changes caps the posts near 101,
						// instead of one per 8 KB read.
						if (percent != lastPercent) {
							lastPercent = percent;
							showProgress(percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			showProgress(100);
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					install(apk);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					Reminder.showMessage(context, "新版本下载失败，请稍后再试");
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void showProgress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(percent);
				progressText.setText(percent + "%");
			}
		});
	}

	// 安装下载的新版本
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed when the context is not an Activity, since starting an activity from any other
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
