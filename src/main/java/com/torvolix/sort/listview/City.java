/*
 * Data holder for one city; sortLetters is set apart from name and id and drives pinyinComparator
 * and sortAdapter grouping.
 */
package com.torvolix.sort.listview;

/**
 * 城市：名称 n、id i，以及排序用的首字母
 */
public class City {
	private String n;
	private String i;
	private String sortLetters;

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
