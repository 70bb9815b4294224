/*
 * Stand-in for the Baidu location SDK's BDLocationListener: LocationClient calls
 * onReceiveLocation on the main thread with each fix. The stand-in has no POI search, so
 * onReceivePoi is never called.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
