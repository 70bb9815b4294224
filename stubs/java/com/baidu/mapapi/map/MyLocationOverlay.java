/*
 * Stand-in for the Baidu map SDK's MyLocationOverlay: draws the own position of its LocationData
 * as the marker drawable inside a circle of the accuracy radius, and with the compass enabled a
 * line pointing in the data's direction. Nothing is drawn while the position is 0,0 (unknown).
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

	private LocationData data;
	private Drawable marker;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void enableCompass() {
		compass = true;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (data == null || (data.latitude == 0 && data.longitude == 0)) {
			return;
		}
		Point p = mapView.toPixels(new GeoPoint((int) (data.latitude * 1E6),
				(int) (data.longitude * 1E6)));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float r = (float) (data.accuracy / mapView.metersPerPixel(data.latitude));
		if (r > 0) {
			paint.setColor(0x303070F0);
			canvas.drawCircle(p.x, p.y, r, paint);
		}
		if (compass) {
			float len = 24 * mapView.getResources().getDisplayMetrics().density;
			double a = Math.toRadians(data.direction);
			paint.setColor(0xFF3070F0);
			paint.setStrokeWidth(len / 8);
			canvas.drawLine(p.x, p.y, (float) (p.x + len * Math.sin(a)),
					(float) (p.y - len * Math.cos(a)), paint);
		}
		if (marker != null) {
			int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24;
			int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24;
			marker.setBounds(p.x - w / 2, p.y - h / 2, p.x - w / 2 + w, p.y - h / 2 + h);
			marker.draw(canvas);
		}
	}
}
