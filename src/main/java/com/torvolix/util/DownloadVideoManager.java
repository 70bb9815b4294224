/*
 * Process-wide singleton that downloads a video on a new thread and keeps one completion flag.
 * download clears the flag. save writes to a .tmp file beside the target and renames it when the
 * stream ends. The thread's finally block sets the flag whatever the outcome, so callers poll
 * isComplete but cannot tell success from failure.
 */
package com.torvolix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视频下载管理：在后台把视频下载到VideoFileManager.getLocPath(url)，
 * 下载结束（成功、已存在或失败）后isComplete()返回true
 */
public class DownloadVideoManager {
	private static DownloadVideoManager instance;
	/**
	 * volatile so that the flag written by the worker thread is seen by threads that poll it.
	 */
	private volatile boolean complete;

	private DownloadVideoManager() {
	}

	public static synchronized DownloadVideoManager getInstance() {
		if (instance == null) {
			instance = new DownloadVideoManager();
		}
		return instance;
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * 下载视频，文件已存在时直接完成
	 */
	public void download(final String url) {
		complete = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					save(url);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Set even after an exception: complete means finished, not succeeded.
					complete = true;
				}
			}
		}).start();
	}

	private void save(String url) throws Exception {
		File file = new File(VideoFileManager.getLocPath(url));
		// A non-empty file at the target counts as already downloaded; an empty one is fetched
		// again.
		if (file.exists() && file.length() > 0) {
			return;
		}
		File folder = file.getParentFile();
		if (!folder.exists()) {
			folder.mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// Writing under a temporary name keeps a partial file off the target path, which the check
		// above would accept.
		File temp = new File(file.getPath() + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			// Nulled so that the finally block does not close it a second time.
			out = null;
			temp.renameTo(file);
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			// After a successful rename the temp file is gone; otherwise the partial file is
			// removed here.
			if (temp.exists()) {
				temp.delete();
			}
			conn.disconnect();
		}
	}
}
