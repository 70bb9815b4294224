/*
 * Ten string fields with one getter each. Numeric-looking values such as point and avapoint are
 * stored as text, and no setter is declared.
 */
package com.torvolix.model.ma;

public class JfMx {
	private String countData,uGetPointId,userId,pointTypeId,times,point,valid,status,avapoint,Invalidpoint;

	public String getCountData() {
		return countData;
	}
	public String getuGetPointId() {
		return uGetPointId;
	}
	public String getUserId() {
		return userId;
	}
	public String getPointTypeId() {
		return pointTypeId;
	}
	public String getTimes() {
		return times;
	}
	public String getPoint() {
		return point;
	}
	public String getValid() {
		return valid;
	}
	public String getStatus() {
		return status;
	}
	public String getAvapoint() {
		return avapoint;
	}
	public String getInvalidpoint() {
		return Invalidpoint;
	}
	
}
