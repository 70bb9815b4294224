/*
 * Drives a from/to city selector. Tapping ivConvert swaps the two city names held here and slides
 * the two text views across to exchange their places. A global layout listener measures the
 * horizontal screen distance between the text views into args, which sets the slide offsets. Each
 * tap re-reads both names from datas, so the pair reflects the shared values at the moment of the
 * tap. The text views' own text is never changed here.
 */
package com.torvolix.util;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.datas;

public class citySelManager {
	
	private TextView tvFromCity, tvToCity;
	
	private ImageView ivConvert;
	
	private ImageView ivPlane;
	
	/**
	 * args[0] is always 0 and args[1] is the measured distance. Both stay 0 until the first layout
	 * pass, so a tap before that does not move the views.
	 */
	private float[] args = new float[2];
	
	private float range, left, left2;
	
	/**
	 * True while the views are shown in their swapped positions, and flipped on every ivConvert
	 * tap.
	 */
	private boolean isChanged;
	
	private String fromCity, toCity;

	
	private ViewTreeObserver vto;

	public citySelManager(Context ctx, View v) {
		tvFromCity = (TextView) v.findViewById(R.id.tvFromCity);
		tvToCity = (TextView) v.findViewById(R.id.tvToCity);
		ivConvert = (ImageView) v.findViewById(R.id.ivConvert);
		ivPlane = (ImageView) v.findViewById(R.id.ivPlane);
		vto = tvFromCity.getViewTreeObserver();
		setListener();
		getDatas();
	}
	
	private void setListener() {
		tvFromCity.setOnClickListener(listener);
		tvToCity.setOnClickListener(listener);
		ivConvert.setOnClickListener(listener);
		vto.addOnGlobalLayoutListener(glListener);
	}
	
	private void getDatas() {
		fromCity = datas.fromCity;
		toCity = datas.toCity;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// For example, with tvFromCity at x=100 and tvToCity at x=400, the distance is 300.
			// Swapping slides from 0 to 300 and to from 0 to -300, and swapping back reverses both
			// from the same offsets.
			case R.id.ivConvert:
				if (!isChanged) {
					fromCity = datas.toCity;
					toCity = datas.fromCity;
					animUtils.textViewAnimation(tvFromCity, args[0], args[1]);
					animUtils.textViewAnimation(tvToCity, args[0], -args[1]);
					isChanged = true;
				} else {
					fromCity = datas.fromCity;
					toCity = datas.toCity;
					animUtils.textViewAnimation(tvFromCity, args[1], args[0]);
					animUtils.textViewAnimation(tvToCity, -args[1], args[0]);
					isChanged = false;
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 动画坐标赋值
	 */
	private ViewTreeObserver.OnGlobalLayoutListener glListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
			// The listener stays registered, so args is recalculated on every layout pass.
			int[] location = new int[2];
			tvFromCity.getLocationOnScreen(location);
			left = location[0];
			int[] loca = new int[2];
			tvToCity.getLocationOnScreen(loca);
			left2 = loca[0];
			range = left2 - left;
			args[0] = 0;
			args[1] = range;
		}
	};
	
	public void setViewHidden() {
		ivPlane.setVisibility(View.INVISIBLE);
	}

	public String getFromCity() {
		return fromCity;
	}

	public String getToCity() {
		return toCity;
	}

}
