/*
 * Stand-in for the Baidu map SDK's MapController: sets the zoom level and centre of its MapView,
 * fits a span into the view, and turns marker taps on or off. animateTo moves without animation.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoom) {
		mapView.setZoomLevel(zoom);
	}

	public void enableClick(boolean enable) {
		mapView.clickEnabled = enable;
	}

	public void setCenter(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.zoomToSpan(latSpanE6, lonSpanE6);
	}

	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}
}
