/*
 * Adds nothing to pullRefreshListView; it only passes the XML constructor through.
 */
package com.torvolix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频列表：下拉刷新、上拉加载更多，与 pullRefreshListView 相同（第 0 行为刷新头）
 */
public class VideoRefreshListView extends pullRefreshListView {

	public VideoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
