/*
 * Stand-in for the Baidu map SDK's MKRoute: one driving or walking route, the points it passes
 * through (read by RouteOverlay to draw it).
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	private GeoPoint[] points;

	MKRoute(GeoPoint[] points) {
		this.points = points;
	}

	public GeoPoint[] getPoints() {
		return points;
	}
}
