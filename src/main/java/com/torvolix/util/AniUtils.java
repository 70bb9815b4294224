/*
 * Pass-throughs to animUtils with the same signatures, so both helper names run the same
 * animations.
 */
package com.torvolix.util;

import android.content.Context;
import android.view.View;

/**
 * 新版页面使用的动画，与 animUtils 相同
 */
public class AniUtils {

	public static void showUpView(Context ctx, View v) {
		animUtils.showUpView(ctx, v);
	}

	public static void showExpnView(Context ctx, View v) {
		animUtils.showExpnView(ctx, v);
	}
}
