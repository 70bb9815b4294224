/*
 * Sorts cities in three bands by sortLetters: "@" first, "#" last, and all other values between.
 * Within a band they are ordered by sortLetters, then by the pinyin of the name. Both cities need
 * non-null sortLetters.
 */
package com.torvolix.sort.listview;

import java.util.Comparator;

/**
 * 城市排序：热门城市（"@"）在最前，"#" 在最后，其余按首字母 A-Z，同字母按拼音
 */
public class pinyinComparator implements Comparator<City> {

	@Override
	public int compare(City o1, City o2) {
		int r = rank(o1.getSortLetters()) - rank(o2.getSortLetters());
		if (r != 0) {
			return r;
		}
		int c = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (c != 0) {
			return c;
		}
		characterParser parser = characterParser.getInstance();
		// Ties within one letter fall back to the full pinyin spelling of the two names.
		return parser.getSelling(o1.getN()).compareTo(parser.getSelling(o2.getN()));
	}

	private int rank(String letter) {
		if ("@".equals(letter)) {
			return 0;
		}
		if ("#".equals(letter)) {
			return 2;
		}
		return 1;
	}
}
