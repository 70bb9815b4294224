/*
 * Confirms a successful points exchange and offers three exits: the back icon closes the screen,
 * the check button opens the exchange detail for the order id in IntegralOrderActivity.back, and
 * the other button returns to the shop.
 */
package com.torvolix.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

/**
 * 积分兑换成功
 * 
 * @ClassName: IntegralSuccessActivity
 */
public class IntegralSuccessActivity extends baseActivity implements
		View.OnClickListener {

	private TextView tvCenter;
	private ImageView ivLeft;
	private ImageView ivRight;
	private Button btnCheck, btnGoOnExc;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_integral_success;
	}

	@Override
	protected void setListener() {
		ivLeft.setOnClickListener(this);
		btnCheck.setOnClickListener(this);
		btnGoOnExc.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ivLeft = (ImageView) getView(R.id.ivLeft);
		ivRight = (ImageView) getView(R.id.ivRight);
		tvCenter = (TextView) getView(R.id.tvCenter);
		tvCenter.setText("兑换成功");
		ivRight.setVisibility(View.GONE);

		btnCheck = (Button) getView(R.id.btnCheck);
		btnGoOnExc = (Button) getView(R.id.btnGoOnExc);
	}

	@Override
	public void onClick(View v) {
		// Neither button calls finish, so this screen stays beneath the one it opens.
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnCheck:
			Intent intent = new Intent(this, ExchangeDetailActivity.class);
			// The order id comes from a static field of IntegralOrderActivity, read at click time,
			// not from this activity's intent.
			intent.putExtra("orderId", IntegralOrderActivity.back);
			startActivity(intent);
			break;
		case R.id.btnGoOnExc:
			intent = new Intent(this, IntegralShopActivity.class);
			startActivity(intent);
			break;
		}
	}
}
