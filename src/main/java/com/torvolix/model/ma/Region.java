/*
 * Region node with an id and name; only the name can be read back.
 */
package com.torvolix.model.ma;

/**
 * 区县：XmlUtils解析citys_weather时的区县节点
 */
public class Region {
	private String rid;
	private String rname;

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}
}
