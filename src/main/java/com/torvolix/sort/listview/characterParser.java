package com.torvolix.sort.listview;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音，用于城市列表的排序和搜索。
 * 拼音表只收录 city.txt 中城市名用到的汉字（多音字取城市名中的读音）。
 */
public class characterParser {
	/** 每个汉字后面跟它的拼音 */
	private static final String TABLE = "三san上shang丽li乐le亚ya京jing佛fo北bei南nan厦xia"
			+ "口kou台tai圳zhen大da天tian宁ning安an家jia山shan岛dao州zhou市shi广guang"
			+ "庆qing张zhang成cheng无wu昆kun明ming杭hang林lin桂gui武wu汉han江jiang沈shen"
			+ "沙sha波bo津jin济ji海hai深shen烟yan珠zhu界jie福fu绵mian苏su西xi连lian都du"
			+ "重chong锡xi长chang门men阳yang青qing";

	private static characterParser instance;
	private Map<Character, String> spells = new HashMap<Character, String>();

	public static characterParser getInstance() {
		if (instance == null) {
			instance = new characterParser();
		}
		return instance;
	}

	private characterParser() {
		int i = 0;
		while (i < TABLE.length()) {
			char han = TABLE.charAt(i++);
			int start = i;
			while (i < TABLE.length() && TABLE.charAt(i) >= 'a' && TABLE.charAt(i) <= 'z') {
				i++;
			}
			spells.put(han, TABLE.substring(start, i));
		}
	}

	/**
	 * 把字符串中的汉字换成小写拼音，其它字符原样保留（字母转小写）
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String spell = spells.get(c);
			sb.append(spell != null ? spell : String.valueOf(Character.toLowerCase(c)));
		}
		return sb.toString();
	}
}
