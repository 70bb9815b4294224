/*
 * Null-safe string helpers for display and request values. The two date converters share
 * splitDate, which strips any time part through getOnlyDate and requires three all-digit fields.
 * When that check fails they return the input unchanged, or an empty string for null.
 */
package com.torvolix.util;

/**
 * 字符串处理：空值、价格取整、日期格式转换
 */
public class textUtil {

	/**
	 * null 转为空字符串
	 */
	public static String getString(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 去掉小数部分，如 "120.00" → "120"；空值返回 "0"
	 */
	public static String getInteger(String s) {
		if (s == null || s.trim().length() == 0) {
			return "0";
		}
		s = s.trim();
		int dot = s.indexOf('.');
		// A leading dot such as ".5" would leave an empty integer part, so "0" is returned
		// instead.
		if (dot == 0) {
			return "0";
		}
		// Truncates without rounding, so "99.9" becomes "99".
		return dot > 0 ? s.substring(0, dot) : s;
	}

	/**
	 * 只取日期部分，如 "2015-03-05 10:00:00" → "2015-03-05"
	 */
	public static String getOnlyDate(String s) {
		if (s == null) {
			return "";
		}
		s = s.trim();
		int space = s.indexOf(' ');
		return space > 0 ? s.substring(0, space) : s;
	}

	/**
	 * "yyyy-M-d" → "yyyy-MM-dd"，用于请求地址
	 */
	public static String getDateStr(String s) {
		String[] ymd = splitDate(s);
		if (ymd == null) {
			return getString(s);
		}
		return ymd[0] + "-" + getTwoChar(ymd[1]) + "-" + getTwoChar(ymd[2]);
	}

	/**
	 * "yyyy-M-dd" → "M月dd日"
	 */
	public static String getHDateStr(String s) {
		String[] ymd = splitDate(s);
		if (ymd == null) {
			return getString(s);
		}
		// parseInt drops the month's leading zero while the day is padded, so "2015-03-5" gives
		// 3月05日.
		return Integer.parseInt(ymd[1]) + "月" + getTwoChar(ymd[2]) + "日";
	}

	/**
	 * 一位数字前补 0，如 "5" → "05"
	 */
	public static String getTwoChar(String s) {
		s = getString(s).trim();
		// Only length 1 is padded; empty and longer strings come back as they are, after trimming.
		return s.length() == 1 ? "0" + s : s;
	}

	/** 拆分日期为年、月、日，格式不对时返回 null */
	private static String[] splitDate(String s) {
		if (s == null) {
			return null;
		}
		// Both - and / work as separators, so "2015/3/5" also splits into three parts.
		String[] ymd = getOnlyDate(s).split("[-/]");
		if (ymd.length != 3) {
			return null;
		}
		for (String part : ymd) {
			if (!part.matches("\\d+")) {
				return null;
			}
		}
		return ymd;
	}
}
