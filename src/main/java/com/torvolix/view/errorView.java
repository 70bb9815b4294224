/*
 * Offers an initErrorView hook whose empty body shows nothing.
 */
package com.torvolix.view;

import android.content.Context;

public class errorView {
	
	// 不显示错误页面
	public static void initErrorView(Context context) {
	}
}
