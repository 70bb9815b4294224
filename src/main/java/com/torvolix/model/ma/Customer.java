/*
 * Read-only holder of a contact's id, name and phone, all strings.
 */
package com.torvolix.model.ma;

/**
 * 常旅客：联系人id、姓名、电话（服务器返回的json字段名与属性名相同）
 */
public class Customer {
	private String uContactId, name, tel;

	public String getuContactId() {
		return uContactId;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}
}
