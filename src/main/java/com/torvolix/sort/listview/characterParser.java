/*
 * Converts Chinese characters to lowercase toneless pinyin with pinyin4j, through one shared
 * instance whose output format is set once in the private constructor.
 */
package com.torvolix.sort.listview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于城市列表的排序和搜索。
 */
public class characterParser {
	private static characterParser instance;
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	/**
	 * Lazily created on first call; there is no locking.
	 */
	public static characterParser getInstance() {
		if (instance == null) {
			instance = new characterParser();
		}
		return instance;
	}

	private characterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 把字符串中的汉字换成小写拼音，其它字符原样保留（字母转小写）
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] spells = null;
			try {
				// pinyin4j returns null for characters that are not Chinese, which the fallback
				// below handles.
				spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 小写无声调的格式总是可用的
			}
			// Polyphonic characters use only their first reading; other characters are lowercased,
			// e.g. 'B' becomes "b".
			sb.append(spells != null && spells.length > 0 ? spells[0] : String.valueOf(Character.toLowerCase(c)));
		}
		return sb.toString();
	}
}
