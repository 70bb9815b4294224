/*
 * Root of the city data, holding only the province list p.
 */
package com.torvolix.sort.listview;

import java.util.List;

/**
 * city.txt 的根节点：全部省份
 */
public class All {
	private List<Pro> p;

	public List<Pro> getP() {
		return p;
	}
}
