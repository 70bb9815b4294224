/*
 * Stand-in for the Baidu map SDK's route plan of a driving or walking search: its routes (the
 * stand-in search finds one).
 */
package com.baidu.mapapi.search;

public class MKRoutePlan {

	private MKRoute[] routes;

	MKRoutePlan(MKRoute... routes) {
		this.routes = routes;
	}

	public MKRoute getRoute(int index) {
		return routes[index];
	}
}
