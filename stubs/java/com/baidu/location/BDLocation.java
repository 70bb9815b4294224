/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient delivers it.
 * A failed fix (no position known to the device) has latitude/longitude 0 and a null address and
 * city, which is how the app's listeners tell failure ("定位失败") from success.
 */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private float derect;
	private String city;
	private String addrStr;

	BDLocation(double latitude, double longitude, float radius, float derect, String city,
			String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.derect = derect;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 定位精度（米） */
	public float getRadius() {
		return radius;
	}

	/** 方向（度） */
	public float getDerect() {
		return derect;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
