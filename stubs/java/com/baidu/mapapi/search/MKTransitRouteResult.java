/*
 * Stand-in for the Baidu map SDK's MKTransitRouteResult: the answer to a public-transport search,
 * its plans (the stand-in search finds one), its start node and the taxi fare (yuan) for the trip.
 */
package com.baidu.mapapi.search;

public class MKTransitRouteResult {

	private MKPlanNode start;
	private MKTransitRoutePlan[] plans;
	private int taxiPrice;

	MKTransitRouteResult(MKPlanNode start, int taxiPrice, MKTransitRoutePlan... plans) {
		this.start = start;
		this.taxiPrice = taxiPrice;
		this.plans = plans;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans[index];
	}

	public MKPlanNode getStart() {
		return start;
	}

	public int getTaxiPrice() {
		return taxiPrice;
	}
}
