/*
 * Stand-in for the Baidu location SDK's LocationClient: a location device plus a city-level
 * reverse geocoder.
 * start() and requestLocation() read Android's LocationManager last known location (the GPS
 * provider first when the option opens GPS, then the network provider; a test sets it with
 * Robolectric's ShadowLocationManager.setLastKnownLocation) and deliver a BDLocation to every
 * registered listener on the main thread. With addrType "all" the fix gets the name of the
 * nearest city of the table below (within 100 km) as city and address.
 * When there is no known location, or it lies near none of the cities, the listeners get a failed
 * fix: null address and city (latitude/longitude 0 when nothing is known).
 * While started with a scanSpan of 1000 ms or more, the fix is delivered again every scanSpan ms.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** 城市中心（名称、纬度、经度），用于把坐标换成城市名 */
	private static final Object[][] CITIES = {
		{"北京市", 39.9042, 116.4074}, {"上海市", 31.2304, 121.4737},
		{"广州市", 23.1291, 113.2644}, {"深圳市", 22.5431, 114.0579},
		{"成都市", 30.5728, 104.0668}, {"重庆市", 29.5630, 106.5516},
		{"天津市", 39.3434, 117.3616}, {"杭州市", 30.2741, 120.1551},
		{"南京市", 32.0603, 118.7969}, {"武汉市", 30.5928, 114.3055},
		{"西安市", 34.3416, 108.9398}, {"大连市", 38.9140, 121.6147},
		{"青岛市", 36.0671, 120.3826}, {"厦门市", 24.4798, 118.0894},
		{"昆明市", 24.8801, 102.8329}, {"三亚市", 18.2528, 109.5119},
		{"苏州市", 31.2989, 120.5853}, {"长沙市", 28.2282, 112.9388},
		{"哈尔滨市", 45.8038, 126.5350}, {"桂林市", 25.2736, 110.2900},
	};

	/** 城市的范围（米） */
	private static final float CITY_RANGE = 100000;

	private Context context;
	private LocationClientOption option = new LocationClientOption();
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());

	/** 周期定位：发送一次，并在 scanSpan 后再次发送 */
	private Runnable scanTask = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	private Runnable requestTask = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scanTask);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scanTask);
		handler.removeCallbacks(requestTask);
	}

	/**
	 * Returns nothing and drops the request silently when not started. The real client's
	 * requestLocation returns a result code for that case.
	 */
	public void requestLocation() {
		if (started) {
			handler.post(requestTask);
		}
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation location = locate();
		// 监听者可能在回调中注销自己
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			if (!started) {
				break;
			}
			l.onReceiveLocation(location);
		}
	}

	private BDLocation locate() {
		Location fix = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (option.openGps) {
				fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (fix == null) {
				fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// 没有定位权限，按定位失败处理
			fix = null;
		}
		if (fix == null) {
			// This failed fix carries no reason, since this BDLocation has no getLocType. The real
			// SDK reports why a fix failed through getLocType.
			return new BDLocation(0, 0, 0, 0, null, null);
		}
		String city = null;
		if ("all".equals(option.addrType)) {
			city = nearestCity(fix.getLatitude(), fix.getLongitude());
		}
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(),
				fix.getBearing(), city, city);
	}

	private static String nearestCity(double lat, double lng) {
		String name = null;
		float best = CITY_RANGE;
		float[] result = new float[1];
		for (Object[] c : CITIES) {
			Location.distanceBetween(lat, lng, (Double) c[1], (Double) c[2], result);
			if (result[0] <= best) {
				best = result[0];
				name = (String) c[0];
			}
		}
		return name;
	}
}
