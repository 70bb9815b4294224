/*
 * Static format checks on user input and server replies; each returns false for null rather than
 * throwing, and fileterPhone reuses isMobileNO to decide whether to mask.
 */
package com.torvolix.util;

/**
 * 正则校验：手机号、邮箱、中文、身份证号，以及接口返回的 Cb(...) 格式
 */
public class regularUtils {

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isMobileNO(String mobiles) {
		// matches must cover the whole string, so the input has to be exactly 11 digits, with a
		// second digit from 3 to 9.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/** 邮箱 */
	public static boolean isEmail(String email) {
		return email != null
				&& email.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	/** 全部是汉字 */
	public static boolean isChinese(String str) {
		return str != null && str.matches("^[\\u4e00-\\u9fa5]+$");
	}

	/** 身份证号：15 位数字，或 17 位数字加数字/X */
	public static boolean isCard(String card) {
		return card != null && card.matches("^(\\d{15}|\\d{17}[\\dXx])$");
	}

	/** 返回内容是否为 Cb(...) 形式（含有成对的括号） */
	public static boolean isDate(String result) {
		if (result == null) {
			return false;
		}
		int start = result.indexOf("(");
		// The closing parenthesis is searched for from the opening one onward, so ")(" is
		// rejected; unlike realOrNoDataUtil, no Cb prefix is required.
		return start >= 0 && result.indexOf(")", start) > start;
	}

	/** 手机号中间四位用 * 代替，如 138****1234；其它内容原样返回 */
	public static String fileterPhone(String phone) {
		if (phone == null) {
			return "";
		}
		if (isMobileNO(phone)) {
			// Keeps digits 0-2 and 7-10: 13812341234 becomes 138****1234.
			return phone.substring(0, 3) + "****" + phone.substring(7);
		}
		return phone;
	}
}
