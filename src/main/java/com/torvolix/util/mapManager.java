/*
 * Wraps a MapView to zoom and center it, show the device position, drop hotel markers and draw
 * route search results. The constructor sets the starting zoom and click handling. showLocation
 * and myLocation start a location client whose shared listener writes the first non-null fix into
 * locData and the app singleton, then stops that client. setHotels feeds showOverlay, which clears
 * every overlay and rebuilds the markers. initSearch must run before showMapRoute, because mSearch
 * is only created there; each successful route result replaces all overlays with the route and
 * zooms to fit it.
 */
package com.torvolix.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvolix.R;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.model.hotel;
import com.torvolix.view.overlayList;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief: 地图工具类
 */
public class mapManager {

    private MapView mapView;
    private MapController controller;
    private MyLocationOverlay myLocOverlay;
    private LocationData locData;
    private LocationClient client;
    private Activity context;
    
    /**
     * A single listener instance is shared by every LocationClient created here, so it can be
     * unregistered from the old client before a new one replaces it.
     */
    private myLocationListener listener = new myLocationListener();

    // 地图导航
    private MKSearch mSearch;
    private app ap;

    private List<hotel> hotels = new ArrayList<hotel>();

    /**
     * Set only after a successful walking search, to the first route of the first plan; driving
     * and transit results leave it unchanged.
     */
    private MKRoute route;
    private RouteOverlay routeOverlay;
    private TransitOverlay transitOverlay;
    private int searchType;

    private int routeType = 0;

    /**
     * The MapView must already exist; initMap runs at once, so controller is usable as soon as the
     * constructor returns.
     */
    public mapManager(Activity ctx, MapView v) {
        this.mapView = v;
        this.context = ctx;
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        controller = mapView.getController();
        // Starts at level 17; setZoom() later switches to the wider level 8.
        controller.setZoom(17);
        controller.enableClick(true);
        mapView.setBuiltInZoomControls(true);
    }

    /**
     * 设置总体放大级别
     */
    public void setZoom() {
        // A lower level shows a larger area; refresh() redraws with the new level.
        controller.setZoom(8);
        mapView.refresh();
    }

    /**
     * 获取当前位置
     */
    public void getLocation(locationUtil.OnLocationGetListener listener) {
        // Delegates to the locationUtil singleton and does not touch client or locData, so the
        // location overlay here is not updated by this call.
        locationUtil.getInstance(context).getLocation(listener);
    }

    /**
     * 显示当前位置
     */
    public void showLocation() {
        // Each call stops the previous LocationClient and creates a new one, which registers the
        // one shared listener.
        if (client != null) {
            client.stop();
            client.unRegisterLocationListener(listener);
        }
        // locData is replaced on each call; the listener reads the field when a fix arrives, so it
        // always writes into the newest object.
        client = new LocationClient(context);
        locData = new LocationData();
        float f = (float) locData.latitude;
        // 注册位置监听
        client.registerLocationListener(listener);
        // 设置定位选项
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 是否打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, but the listener stops the client after the first non-null
        // fix, so in effect each call yields one fix.
        option.setScanSpan(1000);
        client.setLocOption(option);
        client.start();
        // 定位图标
        myLocOverlay = new MyLocationOverlay(mapView);
        myLocOverlay.setData(locData);
        myLocOverlay.setMarker(context.getResources().getDrawable(
                R.drawable.icon_loc));
        myLocOverlay.enableCompass();
        mapView.getOverlays().add(myLocOverlay);
        mapView.refresh();
    }

    /**
     * 得到自身位置
     */
    public void myLocation() {
        // Same client setup as showLocation but without creating an overlay; if an overlay from an
        // earlier showLocation exists, the listener still updates it.
        if (client != null) {
            client.stop();
            client.unRegisterLocationListener(listener);
        }
        client = new LocationClient(context);
        locData = new LocationData();
        float f = (float) locData.latitude;
        // 注册位置监听
        client.registerLocationListener(listener);
        // 设置定位选项
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 是否打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        client.setLocOption(option);
        client.start();
    }

    /**
     * 添加覆盖物
     */
    public void showOverlay() {
        Drawable marker = context.getResources().getDrawable(R.drawable.icon_map);
        List<OverlayItem> overlays = new ArrayList<OverlayItem>();
        overlayList ov = new overlayList(marker, context, mapView);
        // Removes every overlay, including the location overlay and any drawn route, before the
        // hotel markers are added.
        mapView.getOverlays().clear();

        GeoPoint geoPoint = null;
        int iSize = hotels.size();

        // Hotels that have coordinates are put in a fresh shared datas.mapHotels list, in marker
        // order.
        List<hotel> mapHotels = datas.mapHotels = new ArrayList<hotel>();

        for (int i = 0; i < iSize; i++) {
            hotel h = hotels.get(i);
            String longitudeStr = h.getLongitude();
            String latitudeStr = h.getLatitude();
            // A hotel is skipped when either coordinate comes back empty from textUtil.getString;
            // it then gets neither a marker nor a place in mapHotels.
            if ("".equals(textUtil.getString(longitudeStr)) ||
                    "".equals(textUtil.getString(latitudeStr))) {
                continue;
            }
            mapHotels.add(h);
            // Degrees are scaled to microdegrees, e.g. "30.5" becomes 30500000; a non-numeric
            // string throws NumberFormatException here.
            int lat = (int) (Float.parseFloat(latitudeStr) * 1E6);
            int lon = (int) (Float.parseFloat(longitudeStr) * 1E6);
            geoPoint = new GeoPoint(lat, lon);
            // Titles use the index into hotels, not into mapHotels: if only hotels 0 and 2 have
            // coordinates, the titles are item0 and item2 while mapHotels holds them at 0 and 1.
            OverlayItem item = new OverlayItem(geoPoint, "item" + i, "item" + i);

            // 将View转为Marker
            View popview = LayoutInflater.from(context).inflate(
                    R.layout.map_icon, null);
            TextView hotelName = (TextView) popview.findViewById(R.id.mapIcon);
            hotelName.setText(h.getName());
            BitmapDrawable bd = new BitmapDrawable(bMapUtil.getBitmapFromView(hotelName));

            item.setMarker(bd);
            ov.addItem(item);
        }
        mapView.getOverlays().add(ov);
        // 没有带坐标的旅馆时不移动中心点
        if (geoPoint != null) {
            controller.setCenter(new GeoPoint(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6()));
        }
        mapView.refresh();
    }

    /**
     * 显示单个覆盖物
     */
    public void showSingleOverlay(GeoPoint gp) {
        // Unlike showOverlay, existing overlays are kept; the single marker is added on top and
        // the map is centered on gp.
        Drawable marker = context.getResources().getDrawable(R.drawable.marka);
        overlayList ov = new overlayList(marker, context, mapView);
        OverlayItem item = new OverlayItem(gp, "item", "item");
        item.setMarker(marker);
        ov.addItem(item);
        mapView.getOverlays().add(ov);
        controller.setCenter(new GeoPoint(gp.getLatitudeE6(), gp.getLongitudeE6()));
        mapView.refresh();
    }

    /**
     * 定位监听
     */
    class myLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored and the client is left running, so it keeps scanning
            // until a real fix arrives.
            if (location != null) {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                // myLocOverlay stays null when only myLocation has been called; the fix is then
                // only stored, not drawn.
                if (myLocOverlay != null) {
                    myLocOverlay.setData(locData);
                    myLocOverlay.setMarker(context.getResources().getDrawable(
                            R.drawable.icon_loc));
                    mapView.refresh();
                }

                // 保存经纬度
                app ap = app.getInstance();
                ap.setLatitude(String.valueOf(locData.latitude));
                ap.setLongitude(String.valueOf(locData.longitude));

                // 停止获取位置信息
                client.stop();
                client.unRegisterLocationListener(this);
            }
        }

        @Override
        public void onReceivePoi(BDLocation location) {
        }
    }

    /**
     * 设置旅馆
     */
    public void setHotels(List<hotel> hotels) {
        // A null list becomes an empty one, so showOverlay draws no markers; a non-null list is
        // kept by reference, so later changes by the caller show up at the next showOverlay.
        if (hotels == null) {
            this.hotels = new ArrayList<hotel>();
        } else {
            this.hotels = hotels;
        }
    }

    /**
     * 地图导航
     */
    public void showMapRoute(int routeType, String city, GeoPoint stPt, GeoPoint enPt) {
        // Results arrive later in the listener set up by initSearch. routeType 0 is driving, 1
        // transit and 2 walking; any other value starts no search.
        MKPlanNode stNode = new MKPlanNode();
        stNode.pt = stPt;
        MKPlanNode enNode = new MKPlanNode();
        enNode.pt = enPt;
        switch (routeType) {
            case 0:
                // 驾乘路线
                mSearch.drivingSearch(city, stNode, city, enNode);
                break;
            case 1:
                // 公交路线
                mSearch.transitSearch(city, stNode, enNode);
                break;
            case 2:
                // 步行路线
                mSearch.walkingSearch(city, stNode, city, enNode);
                break;
        }
    }

    /**
     * 初始化查询方法
     */
    public void initSearch() {
        // Search is bound to the mBMapManager held by the app object.
        ap = (app) context.getApplication();
        mSearch = new MKSearch();
        mSearch.init(ap.mBMapManager, new MKSearchListener() {
            @Override
            public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
            }

            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
                // Error code 4 returns with no toast and no change to the map.
                if (error == 4) {
                    return;
                }
                if (error == 0 && res != null) {
                    routeOverlay = new RouteOverlay(context, mapView);
                    // Only the first route of the first plan is drawn.
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    mapView.getOverlays().clear();
                    mapView.getOverlays().add(routeOverlay);
                    mapView.refresh();

                    // 使用zoomToSpan()绽放地图,使路线完全显示在地图上
                    mapView.getController().zoomToSpan(
                            routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
                    mapView.getController().animateTo(res.getStart().pt);
                } else {
                    toastUtil.showShort(context, "抱歉，联网加载失败");
                }
            }

            @Override
            public void onGetPoiDetailSearchResult(int arg0, int arg1) {
            }

            @Override
            public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
            }

            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
                if (error == 4) {
                    return;
                }
                if (error == 0 && res != null) {
                    transitOverlay = new TransitOverlay(context, mapView);
                    transitOverlay.setData(res.getPlan(0));

                    // 搜索结果传递给广播接收者
                    MKTransitRoutePlan r = res.getPlan(0);
                    // The time, distance and taxi price of the first transit plan are broadcast as
                    // display-ready strings.
                    Intent intent = new Intent("com.torvolix.route.info");
                    int t = r.getTime();
                    intent.putExtra("time", timeUtil.getHourOrMin(t));
                    int m = r.getDistance();
                    // Metres become kilometres with one truncated decimal: 12345 gives "12.3", 800
                    // gives "0.8" and 1050 gives "1.0".
                    String mile = (m / 1000) + "." + (m % 1000) / 100;
                    intent.putExtra("mile", mile + "公里");
                    intent.putExtra("price", "打车" + res.getTaxiPrice() + "元");
                    context.sendBroadcast(intent);

                    mapView.getOverlays().clear();
                    mapView.getOverlays().add(transitOverlay);
                    mapView.refresh();

                    // 使用zoomToSpan()绽放地图,使路线完全显示在地图上
                    mapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(),
                            transitOverlay.getLonSpanE6());
                    mapView.getController().animateTo(res.getStart().pt);
                } else {
                    Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
                if (error == 4) {
                    return;
                }
                if (error == 0 && res != null) {
                    routeOverlay = new RouteOverlay(context, mapView);
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    mapView.getOverlays().clear();
                    mapView.getOverlays().add(routeOverlay);
                    mapView.refresh();

                    // 使用zoomToSpan()绽放地图,使路线完全显示在地图上
                    mapView.getController().zoomToSpan(
                            routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
                    mapView.getController().animateTo(res.getStart().pt);

                    // Kept after drawing, so route always matches the walking route currently
                    // shown.
                    route = res.getPlan(0).getRoute(0);
                } else {
                    Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
            }
        });
    }
}
