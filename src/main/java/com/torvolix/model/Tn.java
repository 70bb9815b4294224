package com.torvolix.model;

/**
 * Wraps one String value, tn, which can only be read through getTn.
 */
public class Tn {
	private String tn;

	public String getTn() {
		return tn;
	}	
}
