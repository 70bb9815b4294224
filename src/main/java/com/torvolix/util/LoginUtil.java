/*
 * Reads the stored user id through shareManager. Logging out clears the stored id and password and
 * resets both the stored login flag and the application's login state.
 */
package com.torvolix.util;

import android.content.Context;

import com.torvolix.app;
import com.torvolix.model.shareManager;

/**
 * 登录用户的 id 与退出登录
 */
public class LoginUtil {

	/**
	 * 当前登录用户的 id，未登录时为 ""
	 */
	public static String getUserId(Context ctx) {
		return shareManager.getInstance(ctx).getUserId();
	}

	/**
	 * 退出登录：清除保存的用户 id、密码和登录标记
	 */
	public static void loginOut(Context ctx) {
		shareManager shar = shareManager.getInstance(ctx);
		shar.setLoginUserId("");
		shar.setPwd("");
		shar.setLogin(false);
		app ap = app.getInstance();
		if (ap != null) {
			ap.setLoginAccount(false);
		}
	}
}
