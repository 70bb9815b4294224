package com.torvolix.activity.tour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.order.tourOlistActivity;
import com.torvolix.datas;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;

/**
 * 一日游支付成功界面：通知服务器订单已支付，可返回一日游列表或查看订单
 */
public class tourPaySuccessActivity extends baseActivity implements View.OnClickListener {
	private LinearLayout llTourList;
	private LinearLayout llTourOrder;
	private TextView tvPayOrderId;
	private TextView tvPayFee;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_tour_pays;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTop("支付成功");
		getView(R.id.ivLeft2).setVisibility(View.GONE);
		llTourList = (LinearLayout) getView(R.id.llTourList);
		llTourOrder = (LinearLayout) getView(R.id.llTourOrder);
		tvPayOrderId = (TextView) getView(R.id.tvPayOrderId);
		tvPayFee = (TextView) getView(R.id.tvPayFee);
		tvPayOrderId.setText("订单号：" + datas.orderId);
		tvPayFee.setText("支付金额：￥" + datas.fee);
	}

	@Override
	protected void setListener() {
		llTourList.setOnClickListener(this);
		llTourOrder.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		// 支付结果回调，用的是支付时存入 datas 的订单号、交易号、金额和支付方式
		executeRequest(urlBuilder.isPayOkT(datas.orderId, datas.tradeNo,
				datas.fee, datas.t));
	}

	@Override
	public void onRegisterBack(String result) {
		super.onRegisterBack(result);
		realOrNoDataUtil.touchData(this, result, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llTourList:
			Intent tourIntent = new Intent(this, tourAvtivity.class);
			tourIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(tourIntent);
			finish();
			break;
		case R.id.llTourOrder:
			skip(tourOlistActivity.class, true);
			break;
		default:
			break;
		}
	}
}
