/*
 * City node holding its id, name and list of regions.
 */
package com.torvolix.model.ma;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市：XmlUtils解析citys_weather时的市级节点，含下属区县
 */
public class City {
	private int cid;
	private String cname;
	/**
	 * Starts empty and the getter returns this same list, so callers fill it directly.
	 */
	private List<Region> regions = new ArrayList<Region>();

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public List<Region> getRegions() {
		return regions;
	}
}
