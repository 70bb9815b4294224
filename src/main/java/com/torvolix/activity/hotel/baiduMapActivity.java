/*
 * Map view of hotel search results: markers come from the shared datas.hotels list through a
 * mapManager wrapped around the MapView, alongside a current-location control. The keyword box
 * re-runs the hotel search, and returning from the city and date screen re-runs it when the city
 * or dates changed. Each successful response replaces datas.hotels and rebuilds the map through
 * getDatas. A single asyncTask field keeps at most one search in flight, and MapView lifecycle
 * calls are forwarded from onStart, onStop, onDestroy and state save and restore.
 */
package com.torvolix.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.hotel;
import com.torvolix.task.asyncTask;
import com.torvolix.util.mapManager;
import com.torvolix.util.menuManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class baiduMapActivity extends baseActivity implements View.OnClickListener, asyncTask.OnRegisterBackListener {
	private MapView mapView = null;
	private ImageView back;
	private String city;
	private String inTime;
	private String outTime;
	private String key;
	private app appInstance = app.getInstance();
	private menuManager menuHelper;
	private String type = "1";
	private asyncTask task = null;
	private TextView tv;
	private TextView listTime;
	private TextView hotelInTitle;
	private RelativeLayout relativeLayout1;
	private LinearLayout mapList;

	private mapManager mapManager;
	private EditText etHotKey;
	private ImageView ivHotSea;
	private LinearLayout llMyLoc;
	private LinearLayout llMyDec;
	private RelativeLayout topView;
	private RelativeLayout rlCityDate;
	/**
	 * Time of the last location tap, used to throttle repeated taps.
	 */
	private long mExitTime = System.currentTimeMillis();
	/**
	 * Lets the first location tap through regardless of timing.
	 */
	private boolean isLoc = true;
	private List<hotel> hotels = null;

	@Override
	protected int getContentViewID() {
		// The shared map manager is created and initialised only when the app instance has none
		// yet, before the map layout is returned for inflation.
		if (appInstance.mBMapManager == null) {
			appInstance.mBMapManager = new BMapManager(getApplicationContext());
			appInstance.mBMapManager.init(new app.MyGeneralListener());
		}
		return R.layout.hotel_map;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mapList = (LinearLayout) getView(R.id.mapList);
		etHotKey = (EditText) getView(R.id.etHotKey);
		ivHotSea = (ImageView) getView(R.id.ivHotSea);
		llMyLoc = (LinearLayout) getView(R.id.llMyLoc);
		llMyDec = (LinearLayout) getView(R.id.llMyDec);
		topView = (RelativeLayout) getView(R.id.cellHTop1);
		rlCityDate = (RelativeLayout) getViewFromView(topView, R.id.rlCityDate);
		listTime = (TextView) getView(R.id.listTime2);
		initTop("");

		relativeLayout1 = (RelativeLayout) getView(R.id.cellHTop1);
		tv = (TextView) relativeLayout1.findViewById(R.id.tvCenter2);
	}

	@Override
	protected void setListener() {
		mapList.setOnClickListener(this);
		ivHotSea.setOnClickListener(this);
		llMyLoc.setOnClickListener(this);
		llMyDec.setOnClickListener(this);
		rlCityDate.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		type = datas.hotelSeaType;
		tv.setText(city);
		etHotKey.setText(key);
		// Each call wraps the same MapView in a new mapManager fed with the current datas.hotels.
		initMap();
	}

	private void initMap() {
		mapView = (MapView) getView(R.id.hotelMap);
		mapManager = new mapManager(this, mapView);
		mapManager.setHotels(datas.hotels);
		mapManager.showOverlay();
		mapManager.showLocation();
	}

	/**
	 * 连接网络
	 */
	private void requestHotel() {
		// 连接网络搜索酒店
		String url = urlBuilder.getHotelSearch(key, datas.cityId, inTime, outTime, "20", "1", "0-10000", "0", "0", "Default");
		// A non-null task means a search is still running; the new request is dropped rather than
		// queued, and both callbacks clear the field.
		if (task == null) {
			task = new asyncTask(this, url);
			task.setOnRegisterBackListener(baiduMapActivity.this);
			task.execute();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlCityDate:
			// Stores the header height plus 5 in the app instance before opening the city and date
			// screen; any change made there is picked up in onResume.
			appInstance.setTopHight(rlCityDate.getHeight() + 5);
			Intent intent = new Intent(this, cityAndDateActivity.class);
			startActivity(intent);
			break;

		case R.id.ivHotSea:
			key = etHotKey.getText().toString().trim();
			// An empty keyword, or the one already searched, returns without a request.
			if ("".equals(key) || key.equals(datas.hotelKey)) {
				return;
			} else {
				datas.hotelKey = key;
				requestHotel();
			}
			break;
		case R.id.mapList:
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
			break;
		case R.id.llMyLoc:
			// A tap locates when it is the first, or when it comes at least 1000 ms after the
			// previous tap, and every tap resets the timer, even an ignored one. Taps at 0, 600,
			// 1400 and 2500 ms locate only at 0 and 2500, since 1400 is just 800 ms after 600.
			if (isLoc || System.currentTimeMillis() - mExitTime >= 1000) {
				mExitTime = System.currentTimeMillis();
				isLoc = false;
				Toast.makeText(this, "正在定位...", Toast.LENGTH_SHORT).show();
				mapManager.showLocation();
			} else {
				mExitTime = System.currentTimeMillis();
			}

			break;
		case R.id.llMyDec:
			mapManager.setZoom();
			break;
		default:
			break;

		}

	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {
		// 在activity执行onStop时必须调用mMapView.onPause()，暂停地图的绘制
		mapView.onPause();

		super.onStop();
	}

	@Override
	protected void getIntentInfo() {
		city = appInstance.getCity();
		inTime = appInstance.getInTime();
		outTime = appInstance.getOutTime();
		key = datas.hotelKey;
	}

	@Override
	protected void onStart() {
		// mapView must already be assigned by initMap here.
		mapView.onResume();

		super.onStart();
	}

	@Override
	public void onResume() {
		String newCity = appInstance.getCity();
		String nInTime = appInstance.getInTime();
		String nOutTime = appInstance.getOutTime();
		// city, inTime and outTime must be non-null here, as set by getIntentInfo. Any change
		// resets the search type to "1", refreshes the date line and searches again.
		if (!city.equals(newCity) || !inTime.equals(nInTime) || !outTime.equals(nOutTime)) {
			datas.hotelSeaType = "1";
			city = newCity;
			inTime = nInTime;
			outTime = nOutTime;
			listTime.setText(inTime + "入住 " + "-" + outTime + "离店");
			requestHotel();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// 在activity执行onDestroy时必须调用mMapView.onDestroy()
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState)
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// 在activity执行onRestoreInstanceState时执行mMapView. onRestoreInstanceState
		// (savedInstanceState)
		mapView.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onRegisterBack(String result) {
		// Clearing the task lets the next requestHotel start.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		// A null from touchData ends handling and leaves the current results in place.
		result = realOrNoDataUtil.touchData(this, result, null);
		if (result != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<hotel>>() {
			}.getType();
			hotels = gson.fromJson(result, type);
			// An empty list keeps the previous datas.hotels and map and only shows a toast.
			if (hotels.size() == 0) {
				hotels = null;
				Toast.makeText(this, "加载内容失败", Toast.LENGTH_SHORT).show();
				return;
			}
			datas.hotels = hotels;
			// getDatas refreshes the header text and rebuilds the map from the new list.
			getDatas();
		}
	}

	@Override
	public void onRegisterBackFail(int result) {
		// Clearing the task lets a later search retry.
		task = null;
		Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
	}

}
