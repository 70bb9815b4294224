/*
 * Binds the widgets of the round-trip flight payment screen. These are the title bar, the price
 * and submit bar, one summary block for each leg, the fee and passenger rows, the contact row and
 * three payment-method rows. initView stores every widget in a field, and setListener then makes
 * this activity the click listener of the interactive ones, so initView must run first or
 * setListener dereferences null fields. Each registered click arrives in onClick, which switches
 * on the clicked view's id.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

//机票双程支付页面
public class tkBothPayActivity extends baseActivity implements View.OnClickListener{
	
	
	private RelativeLayout cellTop19;//标题栏
	private ImageView ivLeft,ivRight;//左返回箭头 ，右首页小房子图标
	private TextView tvCenter;//页面标题
	
	
	private LinearLayout cellTob3;
	private TextView tvTkPrice;
	private TextView tvTkFee2;
	private TextView tvTkTotalPrice;
	private TextView tvTkOrderCmit;//提交订单按钮
	
	
	private LinearLayout cellTgbi3;
	private TextView tvGoOrBack;
	private TextView tvTkBoth1;//东航   项目  显示出发 ，
	private TextView tvTkBoth2;//275  项目  显示价格
	private LinearLayout cellTgbi4;
	private TextView tvGoOrBack2;//回航的 ，
	private TextView tvTkBoth3;//MU5123 项目  显示 航班号 ，
	private TextView tvTkBoth4;//500  项目  显示价格
	
	
	private TextView tvTkGoMeal2;//经济舱充营养灯 去程
	private TextView tvTkBackMeal2;//已销售
	private LinearLayout llTkChange4;//退票费
	private TextView tvTkChangeTerm4;//改签费
	private LinearLayout llTkPsgInfo2;
	private LinearLayout cellPt2;
	private TextView tvTcc1;
	private TextView tvTcc2;//重庆 ，已选
	
	private LinearLayout cellTcc5;
	private RelativeLayout rl_alipay,rl_unionpay,rl_credit;
	private RadioButton rb_alipay,rb_unionpay,rb_credit;
	

	@Override
	protected int getContentViewID() {
		// Every id looked up in initView has to exist in this layout; a lookup that finds nothing
		// yields null, and the later setListener call on that field throws NullPointerException.
		return R.layout.activity_ticket_order4;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Each cast assumes the layout element with that id is of the cast type; any other type
		// throws ClassCastException here.
		cellTop19 = (RelativeLayout) getView(R.id.cellTop19);
		// The title bar's children are searched only inside cellTop19, so a view with the same id
		// elsewhere on the screen is not picked up.
		ivLeft = (ImageView) cellTop19.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop19.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop19.findViewById(R.id.ivRight);


		cellTob3 = (LinearLayout) getView(R.id.cellTob3);
		tvTkPrice = (TextView) cellTob3.findViewById(R.id.tvTkPrice);
		tvTkFee2 = (TextView) cellTob3.findViewById(R.id.tvTkFee2);
		tvTkTotalPrice = (TextView) cellTob3.findViewById(R.id.tvTkTotalPrice);
		tvTkOrderCmit = (TextView) cellTob3.findViewById(R.id.tvTkOrderCmit);

		cellTgbi3 = (LinearLayout) getView(R.id.cellTgbi3);
		tvGoOrBack = (TextView) cellTgbi3.findViewById(R.id.tvGoOrBack);
		tvTkBoth1 = (TextView) cellTgbi3.findViewById(R.id.tvTkBoth1);
		tvTkBoth2 = (TextView) cellTgbi3.findViewById(R.id.tvTkBoth2);
		
		// The return-leg block reuses the child ids tvGoOrBack, tvTkBoth1 and tvTkBoth2 from the
		// outbound block. Searching inside cellTgbi4 instead of the whole screen is what gives
		// these three fields the return leg's views rather than the outbound ones.
		cellTgbi4 = (LinearLayout) getView(R.id.cellTgbi4);
		tvGoOrBack2 = (TextView) cellTgbi4.findViewById(R.id.tvGoOrBack);
		tvTkBoth3 = (TextView) cellTgbi4.findViewById(R.id.tvTkBoth1);
		tvTkBoth4 = (TextView) cellTgbi4.findViewById(R.id.tvTkBoth2);
		
		
		tvTkGoMeal2 = (TextView) getView(R.id.tvTkGoMeal2);
		tvTkBackMeal2 = (TextView) getView(R.id.tvTkBackMeal2);
		llTkChange4 = (LinearLayout) getView(R.id.llTkChange4);
		tvTkChangeTerm4 = (TextView) getView(R.id.tvTkChangeTerm4);
		llTkPsgInfo2 = (LinearLayout) getView(R.id.llTkPsgInfo2);
		cellPt2 = (LinearLayout) getView(R.id.cellPt2);
		cellTcc5 = (LinearLayout) getView(R.id.cellTcc5);
		tvTcc1 = (TextView) cellTcc5.findViewById(R.id.tvTcc1);
		tvTcc2 = (TextView) cellTcc5.findViewById(R.id.tvTcc2);
		// The payment rows and their radio buttons are searched inside cellPt2, while the contact
		// texts just above come from cellTcc5.
		rl_alipay = (RelativeLayout) cellPt2.findViewById(R.id.rlAlipay);
		rb_alipay = (RadioButton) cellPt2.findViewById(R.id.rbAlipay);
		rl_credit = (RelativeLayout) cellPt2.findViewById(R.id.rlCredit);
		rb_credit = (RadioButton) cellPt2.findViewById(R.id.rbCredit);
		rl_unionpay = (RelativeLayout) cellPt2.findViewById(R.id.rlUnionpay);
		rb_unionpay = (RadioButton) cellPt2.findViewById(R.id.rbUnionpay);
		
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		llTkChange4.setOnClickListener(this);
		cellTcc5.setOnClickListener(this);
		// Each payment row and its own radio button both get the listener, so a tap on either one
		// reaches onClick.
		rl_alipay.setOnClickListener(this);
		rb_alipay.setOnClickListener(this);
		rl_credit.setOnClickListener(this);
		rb_credit.setOnClickListener(this);
		rl_unionpay.setOnClickListener(this);
		rb_unionpay.setOnClickListener(this);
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
