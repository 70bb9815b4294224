/*
 * Stand-in for the Baidu map SDK's MKSearch: a route server computed on the spot. A driving,
 * transit or walking search answers one plan, the straight line from the start to the end point.
 * The transit plan also gives its distance (the great-circle distance), its duration (that
 * distance at an assumed 20 km/h) and a taxi fare (13 yuan for the first 3 km, then 2.3 yuan a
 * km). The listener is called on the main thread with error 0, or with a null result and
 * ERROR_ROUTE_ADDR when a node has no point.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	/** 起点或终点无效 */
	private static final int ERROR_ROUTE_ADDR = 2;
	/** 公交假定速度（米/秒） */
	private static final double TRANSIT_SPEED = 20 / 3.6;

	private MKSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The manager argument is ignored here; the SDK's search needs a started BMapManager.
	 */
	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * City names are ignored, so a node without a point fails here; the SDK can resolve a node by
	 * its name within the given city.
	 */
	public void drivingSearch(String startCity, final MKPlanNode start, String endCity,
			final MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!valid(start, end)) {
					listener.onGetDrivingRouteResult(null, ERROR_ROUTE_ADDR);
					return;
				}
				listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start,
						new MKRoutePlan(new MKRoute(line(start, end)))), 0);
			}
		});
	}

	public void walkingSearch(String startCity, final MKPlanNode start, String endCity,
			final MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!valid(start, end)) {
					listener.onGetWalkingRouteResult(null, ERROR_ROUTE_ADDR);
					return;
				}
				listener.onGetWalkingRouteResult(new MKWalkingRouteResult(start,
						new MKRoutePlan(new MKRoute(line(start, end)))), 0);
			}
		});
	}

	public void transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!valid(start, end)) {
					listener.onGetTransitRouteResult(null, ERROR_ROUTE_ADDR);
					return;
				}
				double metres = DistanceUtil.getDistance(start.pt, end.pt);
				MKTransitRoutePlan plan = new MKTransitRoutePlan((int) (metres / TRANSIT_SPEED),
						(int) metres, line(start, end));
				listener.onGetTransitRouteResult(new MKTransitRouteResult(start,
						taxiPrice(metres), plan), 0);
			}
		});
	}

	private static boolean valid(MKPlanNode start, MKPlanNode end) {
		return start != null && end != null && start.pt != null && end.pt != null;
	}

	private static GeoPoint[] line(MKPlanNode start, MKPlanNode end) {
		return new GeoPoint[] { start.pt, end.pt };
	}

	/** 起步价13元含3公里，之后每公里2.3元 */
	private static int taxiPrice(double metres) {
		double km = metres / 1000;
		return (int) Math.round(km <= 3 ? 13 : 13 + (km - 3) * 2.3);
	}
}
