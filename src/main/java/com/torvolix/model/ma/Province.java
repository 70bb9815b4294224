/*
 * Province node with its id, name and list of cities.
 */
package com.torvolix.model.ma;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份：XmlUtils解析citys_weather时的省级节点，含下属城市
 */
public class Province {
	private int pid;
	private String pname;
	/**
	 * Starts empty and getCities returns this same list, so callers add cities to it directly.
	 */
	private List<City> cities = new ArrayList<City>();

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public List<City> getCities() {
		return cities;
	}
}
