/*
 * Stand-in for afinal's FinalHttp: a small HTTP client over java.net.HttpURLConnection.
 * get(url, callBack) and post(url, params, callBack) run the request on a background thread and
 * call the AjaxCallBack on the main thread (see AjaxCallBack for the order). A post sends its
 * AjaxParams url-encoded (UTF-8), or as multipart/form-data when a file was put, with onLoading
 * reporting the bytes sent. The response body is read as UTF-8 text; a status outside 2xx is a
 * failure with that status and the body (or "HTTP <status>") as message.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FinalHttp {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String CRLF = "\r\n";

	private Handler handler = new Handler(Looper.getMainLooper());

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		send("GET", url, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("POST", url, params != null ? params : new AjaxParams(), callBack);
	}

	private <T> void send(final String method, final String url, final AjaxParams params,
			final AjaxCallBack<T> callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.setReadTimeout(READ_TIMEOUT);
					conn.setRequestMethod(method);
					if (params != null) {
						conn.setDoOutput(true);
						if (params.getFiles().isEmpty()) {
							writeForm(conn, params);
						} else {
							writeMultipart(conn, params, callBack);
						}
					}
					int code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					String body = in == null ? "" : readText(in);
					if (code >= 200 && code < 300) {
						success(callBack, body);
					} else {
						failure(callBack, new IOException("HTTP " + code), code,
								body.length() > 0 ? body : "HTTP " + code);
					}
				} catch (IOException e) {
					failure(callBack, e, 0, e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private void writeForm(HttpURLConnection conn, AjaxParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.getValues().entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		byte[] body = sb.toString().getBytes("UTF-8");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
	}

	private <T> void writeMultipart(HttpURLConnection conn, AjaxParams params,
			final AjaxCallBack<T> callBack) throws IOException {
		String boundary = "----afinal" + UUID.randomUUID().toString().replace("-", "");
		// 先算出各段，得到总长度
		List<Object> parts = new ArrayList<Object>();
		for (Map.Entry<String, String> e : params.getValues().entrySet()) {
			parts.add(("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
					+ "Content-Type: text/plain; charset=utf-8" + CRLF + CRLF
					+ e.getValue() + CRLF).getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
			File f = e.getValue();
			String type = URLConnection.guessContentTypeFromName(f.getName());
			parts.add(("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ f.getName() + "\"" + CRLF
					+ "Content-Type: " + (type != null ? type : "application/octet-stream")
					+ CRLF + CRLF).getBytes("UTF-8"));
			parts.add(f);
			parts.add(CRLF.getBytes("UTF-8"));
		}
		parts.add(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
		long total = 0;
		for (Object p : parts) {
			total += p instanceof File ? ((File) p).length() : ((byte[]) p).length;
		}

		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(total);
		OutputStream out = conn.getOutputStream();
		long sent = 0;
		byte[] buf = new byte[8192];
		for (Object p : parts) {
			if (p instanceof File) {
				InputStream in = new FileInputStream((File) p);
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						sent += n;
						loading(callBack, total, sent);
					}
				} finally {
					in.close();
				}
			} else {
				out.write((byte[]) p);
				sent += ((byte[]) p).length;
			}
		}
		out.close();
		loading(callBack, total, sent);
	}

	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bos.toString("UTF-8");
	}

	private <T> void loading(final AjaxCallBack<T> callBack, final long count, final long current) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private <T> void success(final AjaxCallBack<T> callBack, final String body) {
		handler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				callBack.onSuccess((T) body);
			}
		});
	}

	private <T> void failure(final AjaxCallBack<T> callBack, final Throwable t, final int errorNo,
			final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
