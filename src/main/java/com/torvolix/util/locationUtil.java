/*
 * Obtains one location fix from the Baidu location SDK and hands it to a caller's callback.
 * getInstance must run first, since it stores the context that getLocation uses to build a new
 * LocationClient. getLocation stores the callback in static state and starts the client. The
 * shared listener forwards the first non-null fix, then stops the client and unregisters itself.
 */
package com.torvolix.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class locationUtil {

	private static LocationClient client;
	private static Context mContext;
	private static BDLocation mLocation;

	private static locationUtil util;

	public static interface OnLocationGetListener {
		public void onGetLocation(BDLocation location);
	}

	private static OnLocationGetListener mListener;

	private static BDLocationListener listener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result is dropped and the client keeps running.
			if (location != null) {
				// 首次定位成功后不新发起轮询定位消息
				// 发送更新消息
				if (mListener != null) {
					mListener.onGetLocation(location);
				}
				// 停止轮询及销毁定位SDK
				client.stop();
				client.unRegisterLocationListener(listener);
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}
	};

	public static locationUtil getInstance(Context context) {
		if (util == null) {
			util = new locationUtil();
		}

		mContext = context;
		return util;
	}

	private static void initLocationClient(OnLocationGetListener listener) {
		client = new LocationClient(mContext.getApplicationContext());
		client.registerLocationListener(locationUtil.listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置返回的经纬度坐标类型
		// 50000000 ms is about 13.9 hours, so no second periodic request comes before the stop.
		option.setScanSpan(50000000); // 周期性请求定位事件
		// 设置发起定位请求的间隔（毫秒），位0或者低于1000.0则为手动请求定位
		
		option.disableCache(true); // 禁用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否查找POI详细信息

		client.setLocOption(option);

		client.start();
		client.requestLocation();
	}

	public void getLocation(OnLocationGetListener listener) {
		// Assigning through this still writes the static field, so a later call replaces the
		// callback of an earlier pending request.
		this.mListener = listener;
		initLocationClient(this.mListener);
	}
}
