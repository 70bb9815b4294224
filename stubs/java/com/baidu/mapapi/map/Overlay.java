/*
 * Stand-in for the Baidu map SDK's Overlay: the common type of everything a MapView holds in
 * getOverlays(). MapView calls draw() for each overlay before it draws its marker views; the
 * path helpers are shared by RouteOverlay and TransitOverlay.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {

	void draw(Canvas canvas, MapView mapView) {
	}

	/** 折线经过各点 */
	static void drawPath(Canvas canvas, MapView mapView, GeoPoint[] points, int color) {
		if (points == null || points.length < 2) {
			return;
		}
		Path path = new Path();
		for (int i = 0; i < points.length; i++) {
			Point p = mapView.toPixels(points[i]);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6 * mapView.getResources().getDisplayMetrics().density);
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}

	/** 各点的纬度跨度（微度） */
	static int latSpanE6(GeoPoint[] points) {
		if (points == null || points.length == 0) {
			return 0;
		}
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			min = Math.min(min, p.getLatitudeE6());
			max = Math.max(max, p.getLatitudeE6());
		}
		return max - min;
	}

	/** 各点的经度跨度（微度） */
	static int lonSpanE6(GeoPoint[] points) {
		if (points == null || points.length == 0) {
			return 0;
		}
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			min = Math.min(min, p.getLongitudeE6());
			max = Math.max(max, p.getLongitudeE6());
		}
		return max - min;
	}
}
