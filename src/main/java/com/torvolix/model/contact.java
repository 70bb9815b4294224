/*
 * Pair of name and phone with getters only; the empty constructor leaves both null.
 */
package com.torvolix.model;

/**
 * 入住人/联系人：姓名和电话
 */
public class contact {
	private String name;
	private String phone;

	public contact() {
	}

	public contact(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
