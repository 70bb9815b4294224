/*
 * Stand-in for the Baidu map SDK's MKGeneralListener: the listener the app hands to
 * BMapManager.init. The stand-in engine has no network or key check to report, so the interface
 * declares no events.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
}
