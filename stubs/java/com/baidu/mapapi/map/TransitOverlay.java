/*
 * Stand-in for the Baidu map SDK's TransitOverlay: draws a public-transport plan as a line and
 * gives its extent for MapController.zoomToSpan.
 */
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;

import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class TransitOverlay extends Overlay {

	private GeoPoint[] points;

	/**
	 * Only a line is drawn; the SDK's TransitOverlay also marks the start, end and stops.
	 */
	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		points = plan.getPoints();
	}

	public int getLatSpanE6() {
		return latSpanE6(points);
	}

	public int getLonSpanE6() {
		return lonSpanE6(points);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		drawPath(canvas, mapView, points, 0xCC30A050);
	}
}
