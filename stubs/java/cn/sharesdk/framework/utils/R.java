/*
 * Stand-in for ShareSDK's utils.R helper: getCachePath gives (and creates) the share cache
 * directory under the app's cache directory, with a trailing "/". It needs no initSDK.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), "ShareSDK");
		if (category != null) {
			dir = new File(dir, category);
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
