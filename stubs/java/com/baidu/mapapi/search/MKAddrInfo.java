/*
 * Stand-in for the Baidu map SDK's MKAddrInfo: an address lookup result. Only a parameter type of
 * MKSearchListener; the stand-in MKSearch never produces one.
 */
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
