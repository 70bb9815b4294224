/*
 * Stand-in for ShareSDK's ShareSDK entry class: the share service the app starts and stops. The
 * stand-in has no connection to open or close (OnekeyShare only shows what would be shared), so
 * these calls do nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** 授权时清除网页授权的 cookie；替身没有网页授权 */
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
