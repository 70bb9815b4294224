package com.torvolix.model;

/**
 * Read-only name and phone pair for one person, with getters only.
 */
public class TOrderAdultInfo {
	private String perName;
	private String perTel;
	public String getPerName() {
		return perName;
	}
	public String getPerTel() {
		return perTel;
	}	
}
