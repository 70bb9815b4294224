/*
 * Sets each hotel's distance from the app's current location, using Baidu's DistanceUtil on
 * GeoPoints given in microdegrees. It runs only when datas.hotelSeaType is not "1".
 */
package com.torvolix.adapter;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.hotel;

import java.util.List;

public class distanceUtil {
	public static  void initHotelDistance(List<hotel> data) {
		if (!"1".equals(datas.hotelSeaType))
		{
			app ap=app.getInstance();
			int n = data.size();
			for (int i = 0; i < n; ++i) {
				hotel hotel = data.get(i);
				// Degrees are scaled by 1e6 into the integer microdegrees that GeoPoint takes, so
				// 30.5 becomes 30500000. A start point of 0,0 ends the method and leaves this
				// hotel and all later hotels without a new distance.
				GeoPoint stPt = new GeoPoint((int) (Float.parseFloat(ap.getLatitude()) * 1e6),
						(int) (Float.parseFloat(ap.getLongitude()) * 1e6));
				if(stPt.getLatitudeE6()==0&&stPt.getLongitudeE6()==0)
					return;
				GeoPoint enPt = new GeoPoint(
						(int) (Float.parseFloat(hotel.getLatitude()) * 1e6),
						(int) (Float.parseFloat(hotel.getLongitude()) * 1e6));
				double distance1 = DistanceUtil.getDistance(stPt, enPt); 
				 hotel.setDistance(distance1);
			}
		}
	}
}
