/*
 * Stand-in for the Baidu map SDK's MKSuggestionResult: a place-name suggestion result. Only a parameter type of
 * MKSearchListener; the stand-in MKSearch never produces one.
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
