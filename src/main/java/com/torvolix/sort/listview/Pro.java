/*
 * One province, whose cities c are exposed only through getC.
 */
package com.torvolix.sort.listview;

import java.util.List;

/**
 * city.txt 中的一个省份：其下的城市
 */
public class Pro {
	private List<City> c;

	public List<City> getC() {
		return c;
	}
}
