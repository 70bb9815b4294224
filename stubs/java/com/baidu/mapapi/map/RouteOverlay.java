/*
 * Stand-in for the Baidu map SDK's RouteOverlay: draws a driving or walking MKRoute as a line and
 * gives its extent for MapController.zoomToSpan.
 */
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class RouteOverlay extends Overlay {

	private GeoPoint[] points;

	/**
	 * Only a line is drawn; the SDK's RouteOverlay also marks the start and end.
	 */
	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		points = route.getPoints();
	}

	public int getLatSpanE6() {
		return latSpanE6(points);
	}

	public int getLonSpanE6() {
		return lonSpanE6(points);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		drawPath(canvas, mapView, points, 0xCC3070F0);
	}
}
