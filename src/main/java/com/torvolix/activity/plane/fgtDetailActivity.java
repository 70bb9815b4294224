/*
 * Shows a flight detail screen with a title bar, departure and arrival text, planned and actual
 * times, and a seek bar used as a progress display. initView binds the views and finds the title
 * bar's three icons and label inside cellTop11. setListener sends the two title icons to onClick,
 * whose branches take no action. getDatas starts a background thread that moves the seek bar
 * forward step by step.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

public class fgtDetailActivity extends baseActivity implements OnClickListener {

	private RelativeLayout cellTop11;
	private ImageView ivLeft;
	private TextView tvCenter;
	private ImageView ivRight;
	private TextView tvFgtDetDate;
	/**from**/
	private TextView tvFgtFromCity;
	private TextView tvFgtFromAirport;
	private TextView tvFgtFromIn;
	/**to**/
	private TextView tvFgtToCity;
	private TextView tvFgtToAirport;
	private TextView tvFgtToOut;
	
	private SeekBar sbFgt;
	private TextView tvFgtPic;
	
	private TextView tvFgtPlanFrom;
	private TextView tvFgtPlanTo;
	private TextView tvFgtRealFrom;
	private TextView tvFgtRealTo;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_flight_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The title bar children are looked up inside cellTop11, so the shared ids ivLeft,
		// tvCenter and ivRight resolve to this bar's views.
		cellTop11 = (RelativeLayout) getView(R.id.cellTop11);
		ivLeft = (ImageView) cellTop11.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop11.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop11.findViewById(R.id.ivRight);
		tvFgtDetDate = (TextView) getView(R.id.tvFgtDetDate);
		tvFgtFromCity = (TextView) getView(R.id.tvFgtFromCity);
		tvFgtFromAirport = (TextView) getView(R.id.tvFgtFromAirport);
		tvFgtFromIn = (TextView) getView(R.id.tvFgtFromIn);
		tvFgtToCity = (TextView) getView(R.id.tvFgtToCity);
		tvFgtToAirport = (TextView) getView(R.id.tvFgtToAirport);
		tvFgtToOut = (TextView) getView(R.id.tvFgtToOut);
		sbFgt = (SeekBar) getView(R.id.sbFgt);
		tvFgtPic = (TextView) getView(R.id.tvFgtPic);
		tvFgtPlanFrom = (TextView) getView(R.id.tvFgtPlanFrom);
		tvFgtPlanTo = (TextView) getView(R.id.tvFgtPlanTo);
		tvFgtRealFrom = (TextView) getView(R.id.tvFgtRealFrom);
		tvFgtRealTo = (TextView) getView(R.id.tvFgtRealTo);

	}

	@Override
	protected void setListener() {
		super.setListener();
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		super.getDatas();
		// Moves the bar from 5 to 94 in steps of one, waiting 100 ms before each step, so the
		// sweep lasts about 9 seconds (90 steps) and never reaches 95; the thread is started
		// without being stored.
		new Thread(){
			public void run() {
				for(int i=5;i<95;i++){
					try {
						sleep(100);
						sbFgt.setProgress(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	@Override
	public void onClick(View view) {
		// Both title icons are routed here, but neither branch acts, so tapping them has no
		// effect.
		switch (view.getId()) {
		case R.id.ivLeft:
			break;
		case R.id.ivRight:
			break;
		}
	}
	
}
