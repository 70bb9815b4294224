/*
 * Validation and masking are delegated to regularUtils; getOneItem builds one grey HTML line for a
 * comment.
 */
package com.torvolix.util;

import android.text.Html;
import android.text.Spanned;

/**
 * 手机号相关的工具，校验与隐藏号码交给 regularUtils
 */
public class PhoneUtils {

	public static boolean isMobileNO(String mobiles) {
		return regularUtils.isMobileNO(mobiles);
	}

	public static String fileterPhone(String phone) {
		return regularUtils.fileterPhone(phone);
	}

	/**
	 * 一条评论内容：深灰色文字后换行
	 */
	public static Spanned getOneItem(String content) {
		// The trailing <br> lets several items be appended one after another.
		return Html.fromHtml("<font color=\"#444444\">" + content + "</font><br>");
	}
}
