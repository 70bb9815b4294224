/*
 * Unwraps a server reply of the form Cb(...) and returns the trimmed text between the first
 * opening and the last closing parenthesis, or null when there is nothing usable.
 */
package com.torvolix.util;

import android.content.Context;

/**
 * 判断服务器返回的是否为有效数据：返回Cb(...)括号中的内容，无效时返回null
 */
public class realOrNoDataUtil {

	public static String touchData(Context context, String result, String fileName) {
		if (result == null) {
			return null;
		}
		String data = result.trim();
		int start = data.indexOf("(");
		// Using lastIndexOf keeps nested parentheses in the payload, so Cb(f(x)) yields f(x).
		int end = data.lastIndexOf(")");
		if (!data.startsWith("Cb") || start < 0 || end <= start) {
			return null;
		}
		data = data.substring(start + 1, end).trim();
		// An empty payload and the literal word null both mean no data, so "Cb( null )" gives
		// null.
		if (data.length() == 0 || data.equals("null")) {
			return null;
		}
		return data;
	}
}
