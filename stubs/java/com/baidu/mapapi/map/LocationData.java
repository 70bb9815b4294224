/*
 * Stand-in for the Baidu map SDK's LocationData: the own position MyLocationOverlay shows
 * (degrees, accuracy in metres, direction in degrees from north).
 */
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
