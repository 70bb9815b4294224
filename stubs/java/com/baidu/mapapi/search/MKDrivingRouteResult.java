/*
 * Stand-in for the Baidu map SDK's MKDrivingRouteResult: the answer to a driving route search, its plans
 * (the stand-in search finds one) and its start node.
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {

	private MKPlanNode start;
	private MKRoutePlan[] plans;

	MKDrivingRouteResult(MKPlanNode start, MKRoutePlan... plans) {
		this.start = start;
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int index) {
		return plans[index];
	}

	public MKPlanNode getStart() {
		return start;
	}
}
