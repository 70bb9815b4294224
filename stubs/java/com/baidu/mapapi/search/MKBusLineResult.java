/*
 * Stand-in for the Baidu map SDK's MKBusLineResult: a bus line detail result. Only a parameter type of
 * MKSearchListener; the stand-in MKSearch never produces one.
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
