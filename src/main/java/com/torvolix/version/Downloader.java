/*
 * Downloads an installer package on a background thread into the app's cache directory, reusing
 * one notification id for progress, success and failure. load sets a class-wide flag, so a second
 * call returns at once, even from a new instance. The worker clears the flag and posts the outcome
 * to the main thread. There, either a tap-to-install notification or a failure notice replaces the
 * progress one.
 */
package com.torvolix.version;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包到应用缓存目录，通知栏显示进度，完成后点击通知安装
 */
public class Downloader {
	static final String APK_URL = "http://www.travel-app.example/app/app01.apk";
	private static final String CHANNEL_ID = "download";
	/**
	 * Every notification this class posts uses this id, so each one replaces the previous.
	 */
	private static final int NOTIFY_ID = 1001;

	/** 同一时间只下载一个安装包 */
	private static boolean loading;

	private Context ctx;
	private String apkUrl;
	private NotificationManager nm;
	/**
	 * Tied to the main looper, so results posted from the worker thread can show toasts and update
	 * notifications.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public Downloader(Context ctx) {
		this(ctx, APK_URL);
	}

	Downloader(Context ctx, String apkUrl) {
		// Only the application context is kept, so the running thread does not hold an activity.
		this.ctx = ctx.getApplicationContext();
		this.apkUrl = apkUrl;
		nm = (NotificationManager) this.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * 开始下载
	 */
	public void load() {
		if (loading) {
			return;
		}
		loading = true;
		Toast.makeText(ctx, "开始下载新版本", Toast.LENGTH_SHORT).show();
		notifyProgress(0);
		new Thread() {
			@Override
			public void run() {
				final File apk = download();
				// Cleared on the worker before the result is posted, so a new load can begin as
				// soon as the transfer ends.
				loading = false;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (apk != null) {
							notifyDone(apk);
							Toast.makeText(ctx, "下载完成", Toast.LENGTH_SHORT).show();
						} else {
							nm.notify(NOTIFY_ID, builder().setContentTitle("下载失败")
									.setSmallIcon(android.R.drawable.stat_notify_error)
									.setAutoCancel(true).build());
							Toast.makeText(ctx, "下载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 下载到缓存目录，返回文件；失败返回 null
	 */
	private File download() {
		// Falls back to internal cache storage when getExternalCacheDir returns null.
		File dir = ctx.getExternalCacheDir() != null ? ctx.getExternalCacheDir() : ctx.getCacheDir();
		// The file name is the part of the URL after the last slash.
		File apk = new File(dir, apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// getContentLength is -1 when the server sends no length; no progress updates are
			// posted in that case.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int len, count = 0, lastPercent = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				count += len;
				if (total > 0) {
					// Multiplying as a long avoids int overflow on large files; for example, 5 MB
					// received of 20 MB gives 25.
					int percent = (int) (count * 100L / total);
					// A notification is posted only when the whole percent changes, so there are
					// at most about 100 updates per download.
					if (percent != lastPercent) {
						lastPercent = percent;
						notifyProgress(percent);
					}
				}
			}
			out.close();
			in.close();
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure removes the partial file before null is returned.
			apk.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Notification.Builder builder() {
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are required from Android O; creating a channel with an existing id does
			// not duplicate it, so this can run for every notification.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
					NotificationManager.IMPORTANCE_LOW));
			b = new Notification.Builder(ctx, CHANNEL_ID);
		} else {
			b = new Notification.Builder(ctx);
		}
		return b;
	}

	private void notifyProgress(int percent) {
		// Ongoing stops the user from swiping the progress notification away until the done or
		// failure notice replaces it.
		nm.notify(NOTIFY_ID, builder().setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle("正在下载新版本").setContentText(percent + "%")
				.setProgress(100, percent, false).setOngoing(true).build());
	}

	private void notifyDone(File apk) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT makes a pending intent with the same request code 0 carry this
		// file's data.
		PendingIntent pi = PendingIntent.getActivity(ctx, 0, install,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		nm.notify(NOTIFY_ID, builder().setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle("下载完成").setContentText("点击安装新版本")
				.setContentIntent(pi).setAutoCancel(true).build());
	}
}
