/*
 * Stand-in for the Baidu map SDK's OverlayItem: one marker of an ItemizedOverlay, a point with a
 * title, a snippet and an optional own marker drawable (else the overlay's default marker).
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	private GeoPoint point;
	private String title;
	private String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	GeoPoint getPoint() {
		return point;
	}

	String getTitle() {
		return title;
	}

	Drawable getMarker() {
		return marker;
	}
}
