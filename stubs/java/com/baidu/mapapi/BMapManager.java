/*
 * Stand-in for the Baidu map SDK's BMapManager: the map engine the app creates once on its
 * Application and passes to MKSearch.init. It only keeps the context and the general listener;
 * the stand-in map and route search need no engine start.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private Context context;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	public void init(MKGeneralListener listener) {
		this.listener = listener;
	}
}
