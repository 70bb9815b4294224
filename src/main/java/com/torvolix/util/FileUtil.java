/*
 * Measures and clears two cache groups. Image caches live in the app's internal and external cache
 * dirs; video caches live in two folders on external storage. getCacheSize sums both groups
 * recursively. Image deletion runs on the caller's thread. Video deletion runs on a new thread and
 * sends message 0 to the handler when done.
 */
package com.torvolix.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.torvolix.app;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存管理：图片缓存（应用缓存目录）与视频缓存（下载的视频和录制的临时文件）
 */
public class FileUtil {

	/**
	 * 图片缓存目录：应用的内部与外部缓存目录
	 */
	private static File[] imageDirs() {
		Context ctx = app.getInstance();
		// getExternalCacheDir can return null when external storage is unavailable; getSize and
		// deleteFiles accept null.
		return new File[] { ctx.getCacheDir(), ctx.getExternalCacheDir() };
	}

	/**
	 * 视频缓存目录：下载的视频（VideoFileManager.getLocPath）和临时文件
	 */
	private static File[] videoDirs() {
		File sd = Environment.getExternalStorageDirectory();
		return new File[] { new File(sd, "yylt/videos"),
				new File(sd, VideoFileManager.appTempFolder) };
	}

	/**
	 * 缓存总大小，如 "1.25MB"
	 */
	public static String getCacheSize() {
		long size = 0;
		for (File f : imageDirs()) {
			size += getSize(f);
		}
		for (File f : videoDirs()) {
			size += getSize(f);
		}
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024 * 1024) {
			// Below 1 MB the size is shown in KB, e.g. 512000 bytes gives "500.00KB" and 1572864
			// gives "1.50MB".
			return df.format(size / 1024.0) + "KB";
		}
		return df.format(size / 1024.0 / 1024.0) + "MB";
	}

	/**
	 * 删除图片缓存文件
	 */
	public static void deleteImageFile() {
		for (File f : imageDirs()) {
			deleteFiles(f);
		}
	}

	/**
	 * 在后台删除视频缓存，完成后给 handler 发一条消息
	 */
	public static void deleteVideoFile(final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				for (File f : videoDirs()) {
					deleteFiles(f);
				}
				// Sent from the worker thread; the handler's looper delivers it on its own thread.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	/** 删除目录下的所有文件，目录本身保留 */
	private static void deleteFiles(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Subdirectories are emptied first because File.delete only removes empty
				// directories.
				deleteFiles(f);
			}
			f.delete();
		}
	}
}
