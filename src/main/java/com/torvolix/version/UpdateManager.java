/*
 * Checks for a newer release as soon as it is constructed. A worker thread fetches and parses the
 * version XML, then posts the fields to the main thread. There the remote version number is
 * compared with the installed versionCode. A higher number stores a message in datas.newVersion
 * and offers a dialog that hands the package URL to Downloader; otherwise the message says the app
 * is current. The failure and up-to-date toasts appear only for a manual check.
 */
package com.torvolix.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.widget.Toast;

import com.torvolix.datas;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新检查：后台读取 version.xml（<update><version>版本号</version><name/><url/></update>），
 * 与本应用的 versionCode 比较；有新版本时弹框提示下载，手动检查且没有新版本时提示已是最新版。
 */
public class UpdateManager {
	private static final String VERSION_URL = "http://www.travel-app.example/app/a/version.xml";

	private Context ctx;
	/**
	 * True when the user asked for the check; it only decides whether the extra toasts appear.
	 */
	private boolean manual;
	private String apkUrl;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 创建即开始检查
	 * @param manual 是否为用户手动检查
	 */
	public UpdateManager(Context ctx, boolean manual) {
		this(ctx, manual, VERSION_URL, Downloader.APK_URL);
	}

	UpdateManager(Context ctx, boolean manual, final String versionUrl, String apkUrl) {
		this.ctx = ctx;
		this.manual = manual;
		this.apkUrl = apkUrl;
		new Thread() {
			@Override
			public void run() {
				final String[] info = getVersionInfo(versionUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onVersionInfo(info);
					}
				});
			}
		}.start();
	}

	/**
	 * 读取 version.xml，返回 {version, name, url}，失败返回 null
	 */
	private String[] getVersionInfo(String versionUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(versionUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Slots follow tags: 0 is the version, 1 the name, 2 the url.
			String[] info = new String[3];
			String[] tags = { "version", "name", "url" };
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					for (int i = 0; i < tags.length; i++) {
						if (tags[i].equals(parser.getName())) {
							// A tag is matched at any depth, so a later element with the same name
							// overwrites an earlier value.
							info[i] = parser.nextText().trim();
						}
					}
				}
			}
			in.close();
			// A reply without a version element counts as a failure; name and url may still be
			// null.
			return info[0] == null ? null : info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void onVersionInfo(String[] info) {
		// If the activity is closing, the result is dropped, because the dialog and toasts need a
		// live window.
		if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
			return;
		}
		int newCode;
		try {
			// -1 marks both a failed fetch and a non-numeric version; for example, "1.2" fails
			// parseInt.
			newCode = info == null ? -1 : Integer.parseInt(info[0]);
		} catch (NumberFormatException e) {
			newCode = -1;
		}
		if (newCode < 0) {
			if (manual) {
				Toast.makeText(ctx, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// Versions are compared as whole integers: a remote 12 against an installed 11 shows the
		// dialog, while an equal or lower number counts as current.
		if (newCode > getVersionCode()) {
			String name = info[1] == null ? "" : info[1];
			datas.newVersion = "发现新版本" + name;
			showUpdateDialog(name);
		} else {
			datas.newVersion = "已是最新版本";
			if (manual) {
				Toast.makeText(ctx, "当前版本为最新版", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private int getVersionCode() {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the package is not found, so any positive remote number then offers
			// an update.
			return 0;
		}
	}

	private void showUpdateDialog(String name) {
		new AlertDialog.Builder(ctx)
				.setTitle("系统更新")
				.setMessage("发现新版本" + name + "，是否下载更新？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new Downloader is made on each click, but isLoading reads a class-wide
						// flag, so a download started earlier is still detected.
						Downloader loader = new Downloader(ctx, apkUrl);
						if (!loader.isLoading()) {
							loader.load();
						} else {
							Toast.makeText(ctx, "正在后台下载中...", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
