/*
 * Stand-in for the Baidu map SDK's MKWalkingRouteResult: the answer to a walking route search, its plans
 * (the stand-in search finds one) and its start node.
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

	private MKPlanNode start;
	private MKRoutePlan[] plans;

	MKWalkingRouteResult(MKPlanNode start, MKRoutePlan... plans) {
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
