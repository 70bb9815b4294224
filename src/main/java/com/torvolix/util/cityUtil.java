/*
 * Builds the shared, sorted city list. It parses the city.txt asset as JSON into provinces of
 * cities and tags each city with the first letter of its name's pinyin, or "#" if that is not a
 * letter A to Z. It then appends six hot-city entries tagged "@", sorts everything with
 * pinyinComparator, and stores the result in datas.citys.
 */
package com.torvolix.util;

import android.content.Context;

import com.google.gson.Gson;
import com.torvolix.datas;
import com.torvolix.sort.listview.All;
import com.torvolix.sort.listview.City;
import com.torvolix.sort.listview.Pro;
import com.torvolix.sort.listview.characterParser;
import com.torvolix.sort.listview.pinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class cityUtil {
	
	/**
	 * hotCitys and ids are parallel arrays, so index i pairs a name with its id. The loop below
	 * reads exactly six entries from each.
	 */
	private static String[] hotCitys = {"成都市","大连市","青岛市",
		"深圳市", "上海市", "北京市"};
	
	private static String[] ids = {"2519","517","1512","2174","867","2"};
	
	public static void initCity(Context ctx) {
		pinyinComparator comp = new pinyinComparator();
		String json = readAssets.getFromAssets(ctx, "city.txt");
		Gson gson = new Gson();
		All all = gson.fromJson(json, All.class);
		List<City> cityList = new ArrayList<City>();
		
		List<Pro> provinces = all.getP();
		int provinceCount = provinces.size();
		for (int i =0; i < provinceCount; i++) {
			List<City> cities = provinces.get(i).getC();
			int cityCount = cities.size();
			for (int j = 0; j < cityCount; j++) {
				City city = cities.get(j);
				String pinyin = characterParser.getInstance().getSelling((city.getN()));
				// An empty pinyin string would make substring(0, 1) throw.
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					city.setSortLetters(sortString.toUpperCase());
				} else {
					city.setSortLetters("#");
				}
				cityList.add(city);
			}
		}
		// Hot cities are added as new City objects, separate from the parsed ones. Their "@" tag
		// lets the comparator place them as their own group.
		for (int i = 0; i < 6; i++) {
			City c = new City();
			c.setN(hotCitys[i]);
			c.setI(ids[i]);
			c.setSortLetters("@");
			cityList.add(c);
		}
		Collections.sort(cityList, comp);
		datas.citys = cityList;
	}
}
