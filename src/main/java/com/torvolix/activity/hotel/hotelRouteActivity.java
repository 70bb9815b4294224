/*
 * Shows a route on a Baidu map from the user's stored position to the hotel selected by
 * datas.mapIndex. It lets the user switch between transit, taxi and walking routes. The map
 * manager is created once and kept on the app singleton. Route duration, distance and taxi price
 * arrive by broadcast and fill the labels.
 */
package com.torvolix.activity.hotel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.hotel;
import com.torvolix.util.locationUtil;
import com.torvolix.util.mapManager;

public class hotelRouteActivity extends baseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,locationUtil.OnLocationGetListener {
	private ImageView ivBack4;
	private RadioGroup rgRoute;
	private MapView mapView;
	private mapManager manager;
	private TextView tvRouteDuration,tvRouteMile,tvTaxiPrice,tvRouteDetail;
	private app ap=app.getInstance();
	private routeReceiver receiver;
	private GeoPoint stPt=null;
	private GeoPoint enPt=null;
	private String city="北京";
	private int type=1;											//路线类型
	private int lon=0,lat=0;
	/**
	 * Creates and initialises the shared BMapManager only when the app has none, before returning
	 * the layout that holds the MapView.
	 */
	@Override
	protected int getContentViewID() {
		//初始化地图框架
		if (ap.mBMapManager == null) {
			ap.mBMapManager = new BMapManager(getApplicationContext());
			ap.mBMapManager.init(new app.MyGeneralListener());
		}
		return R.layout.activity_hotel_route;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the labels update only while this
		// screen exists.
		receiver=new routeReceiver();
		IntentFilter filter=new IntentFilter("com.torvolix.route.info");
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		ivBack4=(ImageView)getView(R.id.ivBack4);
		rgRoute=(RadioGroup)getView(R.id.rgRoute);
		mapView=(MapView)getView(R.id.hotelMapRout);
		manager=new mapManager(hotelRouteActivity.this, mapView);
		manager.initSearch();
		tvRouteDuration=(TextView)getView(R.id.tvRouteDuration);
		tvRouteMile=(TextView)getView(R.id.tvRouteMile);
		tvTaxiPrice=(TextView)getView(R.id.tvTaxiPrice);
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		ivBack4.setOnClickListener(this);
		rgRoute.setOnCheckedChangeListener(hotelRouteActivity.this);
	}

	@Override
	protected void getDatas() {
		// GeoPoint takes integer microdegrees, so 39.9 degrees becomes 39900000.
		lon=(int)(Float.parseFloat(ap.getLongitude())*1e6);
		lat=(int)(Float.parseFloat(ap.getLatitude())*1e6);
		stPt=new GeoPoint(lat, lon);
		hotel h=datas.hotels.get(datas.mapIndex);
		int lat2=(int)(Float.parseFloat(h.getLatitude())*1e6);
		int lon2=(int)(Float.parseFloat(h.getLongitude())*1e6);
		enPt=new GeoPoint(lat2, lon2);
		//显示目的地覆盖物
		manager.showSingleOverlay(enPt);
		//显示公交路线
		manager.showMapRoute(1, ap.getCity(), stPt, enPt);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack4:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onGetLocation(BDLocation location) {
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbTransit:
			type=1;
			break;
		case R.id.rbTaxi:
			type=0;
			break;
		case R.id.rbWalk:
			type=2;
			break;
		default:
			break;
		}
		// Maps the buttons to route types (transit 1, taxi 0, walk 2) and redraws using the app's
		// city. An unknown id redraws the previous type.
		manager.showMapRoute(type, ap.getCity(), stPt, enPt);
	}
	
	//接收广播获取线路信息
	private class routeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again, because onReceive is shared by every broadcast this
			// receiver gets.
			if("com.torvolix.route.info".equals(intent.getAction())){
				tvRouteDuration.setText(intent.getStringExtra("time"));
				tvRouteMile.setText(intent.getStringExtra("mile"));
				tvTaxiPrice.setText(intent.getStringExtra("price"));
			}
		}
		
	}
}
