/*
 * Puts items on a map. Tapping item i stores hotel i of datas.mapHotels as the selection: its
 * index in datas.hotels goes to datas.mapIndex, and its id and name go to the app singleton. The
 * overlay then opens the hotel details activity.
 */
package com.torvolix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.torvolix.activity.hotel.hotelDetailsActivity;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.hotel;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖图
 */
public class overlayList extends ItemizedOverlay<OverlayItem> {

	int detailPosition;
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>(); // 数组链表
	Context mContext = null; // 上下文
	public MapView mMapView = null;

	public overlayList(Drawable marker, Context context, MapView mapView) {
		super(marker, mapView);
		this.mContext = context;
		this.mMapView = mapView;
	}

	@Override
	protected boolean onTap(int i) {
		Intent intent = new Intent();
		intent.setClass(mContext, hotelDetailsActivity.class);
		// Overlay item i is hotel i of datas.mapHotels; mapIndex is its index in datas.hotels.
		hotel h = datas.mapHotels.get(i);
		// indexOf returns -1 if the hotel is absent from datas.hotels.
		datas.mapIndex = datas.hotels.indexOf(h);
		app ap = app.getInstance();
		ap.setHotelId(h.getHotelId());
		ap.setHotelName(h.getName());
		mContext.startActivity(intent);
		super.onTap(i);
		// Returning true marks the tap as handled, after the base onTap has run.
		return true;
	}
}
