/*
 * Seven string fields, among them totalPoint, avapoint, Invalidpoint, roleId, vipname and
 * description, each read through its own getter, with no setter.
 */
package com.torvolix.model.ma;

public class JiFen {
	private String userid,totalPoint,avapoint,Invalidpoint,roleId,vipname,description;
	
	public String getUserid() {
		return userid;
	}
	public String getTotalPoint() {
		return totalPoint;
	}
	public String getAvapoint() {
		return avapoint;
	}
	public String getInvalidpoint() {
		return Invalidpoint;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getVipname() {
		return vipname;
	}
	public String getDescription() {
		return description;
	}
	
	

}
