/*
 * Shows a route detail screen by binding the summary and step text views from the
 * hotel_route_detail layout, leaving them with whatever the layout defines. The only interaction
 * is the back image, which closes the activity.
 */
package com.torvolix.activity.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

public class routeDetailActivity extends baseActivity implements View.OnClickListener{
	
	private ImageView ivBack5;
	private TextView tvRouteDuration2;
	private TextView tvRouteMile2;
	private TextView tvTaxiPrice2;
	private TextView tvWay;
	private TextView tvWayDuration;
	private TextView tvMyPosition;
	private TextView tvWalkMile;
	private TextView tvTransitFrom;
	private TextView tvTransitTo;
	private TextView tvWalkMile2;
	private TextView tvEndWay;

	@Override
	protected int getContentViewID() {
		return R.layout.hotel_route_detail;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// The base class's initView runs first, then each text view is looked up by id; only
		// ivBack5 is given a listener.
		super.initView(savedInstanceState);
		ivBack5 = (ImageView) getView(R.id.ivBack5);
		tvRouteDuration2 = (TextView)getView(R.id.tvRouteDuration2);
		tvRouteMile2=(TextView)getView(R.id.tvRouteMile2);
		tvTaxiPrice2=(TextView)getView(R.id.tvTaxiPrice2);
		
		tvWay =(TextView)getView(R.id.tvWay);
		tvWayDuration =(TextView)getView(R.id.tvWayDuration);
		tvMyPosition =(TextView)getView(R.id.tvMyPosition); 
		tvWalkMile =(TextView)getView(R.id.tvWalkMile);
		tvTransitFrom=(TextView)getView(R.id.tvTransitFrom);
		tvTransitTo =(TextView)getView(R.id.tvTransitTo);
		tvWalkMile2 =(TextView)getView(R.id.tvWalkMile2);
		tvEndWay =(TextView)getView(R.id.tvEndWay);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		ivBack5.setOnClickListener(this);
	}
	
	@Override
	protected void getDatas() {
		// Only the base behaviour runs here, so no route data is loaded into the text views.
		super.getDatas();
	}


	@Override
	public void onClick(View v) {
		// Only ivBack5 is handled; clicks from any other view fall through to the empty default
		// and do nothing.
		switch (v.getId()) {
		case R.id.ivBack5: 
			finish();
			break;
			default:
		}
	}

}
