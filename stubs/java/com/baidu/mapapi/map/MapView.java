/*
 * Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (usable from XML) with no map
 * tiles. It holds the overlays of getOverlays(), places them with a Web-Mercator projection of
 * its centre and zoom level (3..19), draws route lines and the own position on a plain
 * background, and on refresh() turns every ItemizedOverlay item into a marker ImageView (content
 * description = the item's title) whose click calls the overlay's onTap(index).
 * setBuiltInZoomControls(true) adds "+"/"-" buttons in the lower right corner.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 19;
	/** 赤道周长（米） */
	private static final double EQUATOR = 2 * Math.PI * 6378137;

	private List<Overlay> overlays = new ArrayList<Overlay>();
	private List<View> markerViews = new ArrayList<View>();
	private MapController controller = new MapController(this);
	private LinearLayout zoomControls;
	private int zoom = 12;
	// 默认中心：北京
	private GeoPoint center = new GeoPoint(39915000, 116404000);
	boolean clickEnabled = true;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFF2EFE9);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setBuiltInZoomControls(boolean show) {
		if (show && zoomControls == null) {
			zoomControls = new LinearLayout(getContext());
			zoomControls.setOrientation(LinearLayout.VERTICAL);
			zoomControls.addView(zoomButton("+", 1));
			zoomControls.addView(zoomButton("-", -1));
			addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		} else if (!show && zoomControls != null) {
			removeView(zoomControls);
			zoomControls = null;
		}
	}

	private Button zoomButton(String text, final int step) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setZoomLevel(zoom + step);
			}
		});
		return b;
	}

	/**
	 * 按当前覆盖物重建标注
	 */
	public void refresh() {
		for (View v : markerViews) {
			removeView(v);
		}
		markerViews.clear();
		for (Overlay o : overlays) {
			if (o instanceof ItemizedOverlay) {
				ItemizedOverlay<?> io = (ItemizedOverlay<?>) o;
				for (int i = 0; i < io.size(); i++) {
					addMarker(io, i);
				}
			}
		}
		requestLayout();
		invalidate();
	}

	private void addMarker(final ItemizedOverlay<?> overlay, final int index) {
		OverlayItem item = overlay.getItem(index);
		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(item.getMarker() != null ? item.getMarker() : overlay.getDefaultMarker());
		iv.setContentDescription(item.getTitle());
		iv.setTag(item.getPoint());
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickEnabled) {
					overlay.onTap(index);
				}
			}
		});
		// 标注放在缩放按钮之下
		addView(iv, markerViews.size(), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		markerViews.add(iv);
	}

	public void onPause() {
		// 没有后台绘制，无需暂停
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		markerViews.clear();
		removeAllViews();
		zoomControls = null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mapview_zoom", zoom);
		outState.putInt("mapview_lat", center.getLatitudeE6());
		outState.putInt("mapview_lon", center.getLongitudeE6());
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state != null && state.containsKey("mapview_zoom")) {
			center = new GeoPoint(state.getInt("mapview_lat"), state.getInt("mapview_lon"));
			setZoomLevel(state.getInt("mapview_zoom"));
		}
	}

	void setZoomLevel(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		requestLayout();
		invalidate();
	}

	void setMapCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	/** 选出能完整显示该跨度的最大级别 */
	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		double cos = Math.cos(Math.toRadians(clampLat(center.getLatitudeE6() / 1E6)));
		int level = MAX_ZOOM;
		while (level > MIN_ZOOM) {
			double world = worldSize(level);
			if (Math.abs(lonSpanE6) / 360E6 * world <= w
					&& Math.abs(latSpanE6) / 360E6 * world / cos <= h) {
				break;
			}
			level--;
		}
		setZoomLevel(level);
	}

	/** 地理坐标在本视图中的像素位置 */
	Point toPixels(GeoPoint p) {
		double world = worldSize(zoom);
		double x = (mercX(p.getLongitudeE6()) - mercX(center.getLongitudeE6())) * world
				+ getWidth() / 2.0;
		double y = (mercY(p.getLatitudeE6()) - mercY(center.getLatitudeE6())) * world
				+ getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** 该纬度上一个像素代表的米数 */
	double metersPerPixel(double latitude) {
		return EQUATOR * Math.cos(Math.toRadians(clampLat(latitude))) / worldSize(zoom);
	}

	private static double worldSize(int level) {
		return 256 * Math.pow(2, level);
	}

	private static double clampLat(double lat) {
		return Math.max(-85.05, Math.min(85.05, lat));
	}

	private static double mercX(int lonE6) {
		return lonE6 / 1E6 / 360.0 + 0.5;
	}

	private static double mercY(int latE6) {
		double s = Math.sin(Math.toRadians(clampLat(latE6 / 1E6)));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 标注的底边中点对准其坐标
		for (View v : markerViews) {
			Point p = toPixels((GeoPoint) v.getTag());
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();
			v.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay o : overlays) {
			o.draw(canvas, this);
		}
		super.dispatchDraw(canvas);
	}
}
