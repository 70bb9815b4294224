/*
 * Stores custom package and version XML addresses and passes them to UpdateManager when checkVer
 * runs.
 */
package com.torvolix.version;

import android.content.Context;

/**
 * 版本更新：指定安装包地址和 version.xml 地址的检查
 */
public class updateVer {
	private String apkUrl;
	private String versionUrl;
	private Context ctx;
	private int type;

	/**
	 * @param type 0 自动检查（没有新版本时不提示），1 手动检查
	 */
	public updateVer(String apkUrl, String versionUrl, Context ctx, int type) {
		this.apkUrl = apkUrl;
		this.versionUrl = versionUrl;
		this.ctx = ctx;
		this.type = type;
	}

	/**
	 * 在后台检查版本，有新版本时提示下载
	 */
	public void checkVer() {
		// Only type 1 counts as manual. The UpdateManager constructor starts the check itself, so
		// the instance is not kept.
		new UpdateManager(ctx, type == 1, versionUrl, apkUrl);
	}
}
