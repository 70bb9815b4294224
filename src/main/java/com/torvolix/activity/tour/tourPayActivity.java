package com.torvolix.activity.tour;

import com.torvolix.activity.tour2.TourPayActivity;
import com.torvolix.datas;

/**
 * 一日游订单支付：与新版 TourPayActivity 是同一个界面，读取 "tourOrder"
 */
public class tourPayActivity extends TourPayActivity {

	@Override
	protected void getDatas() {
		// 联系人以订单为准，不用新版预订留下的 bookInfo
		datas.bookInfo = null;
		super.getDatas();
	}
}
