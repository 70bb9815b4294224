/*
 * Binds the views of the order detail screen from layout activity_ticket_order_detail and
 * registers the activity as click listener on five of them. Header children are resolved inside
 * cellTop14 and tvTcc2 inside cellTcc4. Every other field comes from a screen-wide lookup, so
 * those ids are expected to occur once in the layout. setListener uses fields that initView sets,
 * and onClick receives all the registered taps, choosing by view id.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

public class tkOrderDetailActivity extends baseActivity implements OnClickListener{

	//top
	private RelativeLayout cellTop14;
	private ImageView ivLeft;
	private TextView tvCenter;
	private ImageView ivRight;
	
	private TextView tvTkOrderNum;
	private TextView tvTkOrderMon;
	private TextView tvTkOrderDay;
	private TextView tvTkOrderWeek;
	private TextView tvTkOrderCity1;
	private TextView tvTkOrderCity2;
	private TextView tvTkOrderCpy;
	private TextView tvTkServerCall;
	private TextView tvTkOrderAirport1;
	private TextView tvTkOrderAirport2;
	private TextView tvTkOrderCont;
	
	private LinearLayout llTkChange3;
	//退改签规则
	private TextView tvTkChangeTerm3;
	private TextView tvTkBuildFee;
	private TextView tvTkOrderPrice;
	//乘客人数
	private TextView tvPsgCount;
	private TextView tvTkPrice2;
	private TextView tvTkOilFee3;
	private TextView tvTkSafeFee;
	
	private TextView tvTkPsg2;
	
	private TextView tvTkContct2;
	
	private TextView tvTkJour3;
	
	private Button btnTkCall;
	
	private LinearLayout cellTcc4;
	private TextView tvTcc2;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_ticket_order_detail;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		// The header is searched inside cellTop14 because ivLeft, tvCenter and ivRight are ids
		// that each screen's header cell reuses.
		cellTop14 = (RelativeLayout) getView(R.id.cellTop14);
		ivLeft = (ImageView) cellTop14.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop14.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop14.findViewById(R.id.ivRight);
		
		tvTkOrderNum = (TextView) getView(R.id.tvTkOrderNum);
		tvTkOrderMon = (TextView) getView(R.id.tvTkOrderMon);
		tvTkOrderDay = (TextView) getView(R.id.tvTkOrderDay);
		tvTkOrderWeek = (TextView) getView(R.id.tvTkOrderWeek);
		tvTkOrderCity1 = (TextView) getView(R.id.tvTkOrderCity1);
		tvTkOrderCity2 = (TextView) getView(R.id.tvTkOrderCity2);
		tvTkOrderCpy = (TextView) getView(R.id.tvTkOrderCpy);
		tvTkServerCall = (TextView) getView(R.id.tvTkServerCall);
		tvTkOrderAirport1 = (TextView) getView(R.id.tvTkOrderAirport1);
		tvTkOrderAirport2 = (TextView) getView(R.id.tvTkOrderAirport2);
		tvTkOrderCont = (TextView) getView(R.id.tvTkOrderCont);
		
		// llTkChange3 is the click target registered in setListener; tvTkChangeTerm3 is looked up
		// separately as a plain text view.
		llTkChange3 = (LinearLayout) getView(R.id.llTkChange3);
		tvTkChangeTerm3 = (TextView) getView(R.id.tvTkChangeTerm3);
		tvTkOrderPrice = (TextView) getView(R.id.tvTkOrderPrice);
		tvPsgCount = (TextView) getView(R.id.tvPsgCount);
		tvTkPrice2 = (TextView) getView(R.id.tvTkPrice2);
		// Lookups here do not follow declaration order (tvTkBuildFee is declared before
		// tvTkOrderPrice), but each call is independent, so the order does not matter.
		tvTkBuildFee = (TextView) getView(R.id.tvTkBuildFee);
		tvTkOilFee3 = (TextView) getView(R.id.tvTkOilFee3);
		tvTkSafeFee = (TextView) getView(R.id.tvTkSafeFee);
		tvTkPsg2 = (TextView) getView(R.id.tvTkPsg2);
		tvTkContct2 = (TextView) getView(R.id.tvTkContct2);
		tvTkJour3 = (TextView) getView(R.id.tvTkJour3);
		btnTkCall = (Button) getView(R.id.btnTkCall);
		
		cellTcc4 = (LinearLayout) getView(R.id.cellTcc4);
		// tvTcc2 is searched within cellTcc4, as the same id is resolved under cellTcc2 and
		// cellTcc3 on the payment and two-leg screens.
		tvTcc2 = (TextView) cellTcc4.findViewById(R.id.tvTcc2);
	}
	
	@Override
	protected void setListener() {
		// Every listener call below uses a field assigned in initView and would throw
		// NullPointerException if initView had not run.
		super.setListener();
		
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);


		tvTcc2.setOnClickListener(this);
		llTkChange3.setOnClickListener(this);
		btnTkCall.setOnClickListener(this);
	}
	
	@Override
	protected void getDatas() {
		super.getDatas();
	}
	
	@Override
	public void onClick(View v) {
		// Handles taps from ivLeft, ivRight, tvTcc2, llTkChange3 and btnTkCall by id; unmatched
		// ids fall to default and nothing happens.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
