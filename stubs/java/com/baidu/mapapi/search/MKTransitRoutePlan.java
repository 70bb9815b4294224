/*
 * Stand-in for the Baidu map SDK's MKTransitRoutePlan: one public-transport plan, its duration
 * (seconds), its distance (metres) and the points it passes through (read by TransitOverlay).
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKTransitRoutePlan {

	private int time;
	private int distance;
	private GeoPoint[] points;

	MKTransitRoutePlan(int time, int distance, GeoPoint[] points) {
		this.time = time;
		this.distance = distance;
		this.points = points;
	}

	public int getTime() {
		return time;
	}

	public int getDistance() {
		return distance;
	}

	public GeoPoint[] getPoints() {
		return points;
	}
}
