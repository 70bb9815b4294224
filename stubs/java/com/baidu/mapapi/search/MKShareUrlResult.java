/*
 * Stand-in for the Baidu map SDK's MKShareUrlResult: a share-URL result. Only a parameter type of
 * MKSearchListener; the stand-in MKSearch never produces one.
 */
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
