/*
 * Binds the views of the payment screen from layout activity_ticket_order2. These are a header,
 * one flight-detail block, itinerary and terms rows, a passenger info container, three payment
 * options and a price and submit bar. Each payment option is a RelativeLayout row paired with a
 * RadioButton. Most groups are fetched by container id and their children searched inside it,
 * since ids such as tvTdtMonth or tvTcc2 recur across included cells. setListener registers the
 * activity on four views after initView has filled them, and onClick handles those taps by view
 * id.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

public class tkPayActivity extends baseActivity implements OnClickListener{

	//top
	private RelativeLayout cellTop8;
	private ImageView ivLeft;
	private TextView tvCenter;
	private ImageView ivRight;
	
	//去程or返程
	private LinearLayout cellTkDetail3;
	/**
	 * These children of cellTkDetail3 use the same ids as the outbound and return blocks on the
	 * two-leg screen, so they only identify a view relative to their container.
	 */
	private TextView tvTdtMonth;
	private TextView tvTdtDay;
	private TextView tvTdtWeek;
	private TextView tvTdtFromCity;
	private TextView tvTdtFromTime;
	private TextView tvTdtFromAirport;
	private TextView tvTdtToCity;
	private TextView tvTdtToTime;
	private TextView tvTdtToAirport;
	
	//行程、退改签
	private LinearLayout cellToi2;
	private TextView tvToi1;
	private TextView tvToi2;
	private LinearLayout cellTcc2;
	private TextView tvTcc1;
	private TextView tvTcc2;
	//乘机人详情
	private LinearLayout llTkPsgInfo;
	//支付方式
	private LinearLayout cellPt1;
	/**
	 * Field names use underscores while layout ids are camel case: rl_alipay binds R.id.rlAlipay
	 * and rb_alipay binds R.id.rbAlipay. Trace the layout by id, not by field name.
	 */
	private RelativeLayout rl_alipay;
	private RadioButton rb_alipay;
	private RelativeLayout rl_credit;
	private RadioButton rb_credit;
	private RelativeLayout rl_unionpay;
	private RadioButton rb_unionpay;
	
	//价格、提交订单
	private LinearLayout cellTob1;
	private TextView tvTkPrice;
	private TextView tvTkFee2;
	private TextView tvTkTotalPrice;
	private TextView tvTkOrderCmit;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_ticket_order2;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		cellTop8 = (RelativeLayout) getView(R.id.cellTop8);
		ivLeft = (ImageView) cellTop8.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop8.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop8.findViewById(R.id.ivRight);
		
		cellTkDetail3 = (LinearLayout) getView(R.id.cellTkDetail3);
		tvTdtMonth = (TextView) cellTkDetail3.findViewById(R.id.tvTdtMonth);
		tvTdtDay = (TextView) cellTkDetail3.findViewById(R.id.tvTdtDay);
		tvTdtWeek = (TextView) cellTkDetail3.findViewById(R.id.tvTdtWeek);
		tvTdtFromCity = (TextView) cellTkDetail3.findViewById(R.id.tvTdtFromCity);
		tvTdtFromTime = (TextView) cellTkDetail3.findViewById(R.id.tvTdtFromTime);
		tvTdtFromAirport = (TextView) cellTkDetail3.findViewById(R.id.tvTdtFromAirport);
		tvTdtToCity = (TextView) cellTkDetail3.findViewById(R.id.tvTdtToCity);
		tvTdtToTime = (TextView) cellTkDetail3.findViewById(R.id.tvTdtToTime);
		tvTdtToAirport = (TextView) cellTkDetail3.findViewById(R.id.tvTdtToAirport);
		
		cellToi2 = (LinearLayout) getView(R.id.cellToi2);
		tvToi1 = (TextView) cellToi2.findViewById(R.id.tvToi1);
		tvToi2 = (TextView) cellToi2.findViewById(R.id.tvToi2);
		cellTcc2 = (LinearLayout) getView(R.id.cellTcc2);
		tvTcc1 = (TextView) cellTcc2.findViewById(R.id.tvTcc1);
		tvTcc2 = (TextView) cellTcc2.findViewById(R.id.tvTcc2);
		
		// llTkPsgInfo is fetched screen-wide as a container; no children are looked up inside it
		// here.
		llTkPsgInfo = (LinearLayout) getView(R.id.llTkPsgInfo);
		
		// The three payment rows and radio buttons are all resolved inside cellPt1.
		cellPt1 = (LinearLayout) getView(R.id.cellPt1);
		rl_alipay = (RelativeLayout) cellPt1.findViewById(R.id.rlAlipay);
		rb_alipay = (RadioButton) cellPt1.findViewById(R.id.rbAlipay);
		rl_credit = (RelativeLayout) cellPt1.findViewById(R.id.rlCredit);
		rb_credit = (RadioButton) cellPt1.findViewById(R.id.rbCredit);
		rl_unionpay = (RelativeLayout) cellPt1.findViewById(R.id.rlUnionpay);
		rb_unionpay = (RadioButton) cellPt1.findViewById(R.id.rbUnionpay);
		
		cellTob1 = (LinearLayout) getView(R.id.cellTob1);
		tvTkPrice = (TextView) cellTob1.findViewById(R.id.tvTkPrice);
		tvTkFee2 = (TextView) cellTob1.findViewById(R.id.tvTkFee2);
		tvTkTotalPrice = (TextView) cellTob1.findViewById(R.id.tvTkTotalPrice);
		tvTkOrderCmit = (TextView) cellTob1.findViewById(R.id.tvTkOrderCmit);
	}
	
	@Override
	protected void setListener() {
		// Uses fields assigned in initView; called earlier, these lines would throw
		// NullPointerException.
		super.setListener();
		
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);

		tvTcc2.setOnClickListener(this);
		
		// tvTkOrderCmit is the only view in cellTob1 made clickable; tvTkPrice, tvTkFee2 and
		// tvTkTotalPrice get no listener.
		tvTkOrderCmit.setOnClickListener(this);
	}
	
	@Override
	protected void getDatas() {
		super.getDatas();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
