/*
 * Shows one points-shop item from string extras on the launching intent: picture URL, name, the
 * pure-points price, the points and cash prices, the remaining count, the introduction and the
 * rules. The exchange button opens IntegralOrderActivity with the same extras. Universal Image
 * Loader loads the picture with display options shared from IntegralShopActivity.
 */
package com.torvolix.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;

/**
 * 积分商品详情：图片、名称、价格、介绍和兑换规则，可进入兑换下单页面（商品信息由WaterFallCell带来）
 */
public class IntegralDetailActivity extends baseActivity {

	@Override
	protected int getContentViewID() {
		return R.layout.activity_integral_detail2;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Intent goods = getIntent();
		((TextView) getView(R.id.tvCenter)).setText("商品详情");
		getView(R.id.ivRight).setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(goods.getStringExtra("url"),
				(ImageView) getView(R.id.ivGoodsPic), IntegralShopActivity.opts);
		((TextView) getView(R.id.tvGoodsName)).setText(goods.getStringExtra("name"));
		((TextView) getView(R.id.tvAllGral)).setText(goods.getStringExtra("chunjifen"));
		((TextView) getView(R.id.tvCrashGral)).setText(goods.getStringExtra("jifen"));
		((TextView) getView(R.id.tvCrashNum)).setText(goods.getStringExtra("xianjin"));
		((TextView) getView(R.id.tvRemain)).setText(goods.getStringExtra("rCounts"));
		((TextView) getView(R.id.tvIntroduct)).setText(goods.getStringExtra("gIntroduct"));
		((TextView) getView(R.id.tvRule)).setText(goods.getStringExtra("gRule"));
	}

	@Override
	protected void setListener() {
		getView(R.id.ivLeft).setOnClickListener(this);
		getView(R.id.btnExchange).setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo() {

	}

	@Override
	protected void getDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.btnExchange:
			// 商品信息原样带到兑换下单页面
			Intent intent = new Intent(this, IntegralOrderActivity.class);
			// putExtras(Intent) copies every extra, so the order page reads keys such as
			// chunjifen, jifen and xianjin from this same set.
			intent.putExtras(getIntent());
			startActivity(intent);
			break;
		}
	}

}
