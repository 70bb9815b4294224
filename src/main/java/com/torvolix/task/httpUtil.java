/*
 * GET helper for both tasks: it percent-encodes the URL, reads the whole body as UTF-8 text, and
 * reports the status through the caller's array.
 */
package com.torvolix.task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 两个网络任务共用的GET请求
 */
class httpUtil {

	/**
	 * 请求地址并以UTF-8读出返回的文本，status[0]为HTTP状态码（连接失败为-1）
	 */
	static String get(String url, int[] status) {
		// Preset so that any early exit reports -1.
		status[0] = -1;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			status[0] = conn.getResponseCode();
			// Non-200 answers return null but keep their real status code.
			if (status[0] != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Any exception, including a read error after a 200, resets the status to -1.
			status[0] = -1;
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 地址是直接拼接的，其中的中文和空格需要转码
	private static String encode(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			// Only non-ASCII characters and spaces are escaped, e.g. a space becomes %20; reserved
			// ASCII characters pass unchanged.
			if (c > 127 || c == ' ') {
				for (byte b : String.valueOf(c).getBytes("UTF-8")) {
					// b & 0xff turns the signed byte into 0–255, so %02X prints exactly two hex
					// digits.
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
