/*
 * Holds the screen size and two small layout helpers.
 */
package com.torvolix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸等常量，屏幕宽高在app启动时设置
 */
public class constants {
	public static int screenWidth;
	public static int screenHeight;

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest: 151 px at density 2.0 gives 75.5 + 0.5, truncated to
		// 76.
		return (int) (pxValue / scale + 0.5f);
	}

	// 按左边距x、上边距y放置view
	public static void setLayout(View view, int x, int y) {
		// The cast requires the view's parent to use margin layout params.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.setMargins(x, y, 0, 0);
		view.setLayoutParams(params);
	}
}
