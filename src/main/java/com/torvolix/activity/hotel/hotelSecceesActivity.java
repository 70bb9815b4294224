/*
 * Shows the hotel payment-success screen and reports the payment back to the server. getDatas
 * builds a request URL from the order id, trade number, fee and t value held in the shared datas
 * fields. It runs that URL through asyncTask and hands the reply to realOrNoDataUtil.touchData.
 * The two buttons lead on to either the hotel list or the order screen.
 */
package com.torvolix.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.task.asyncTask;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;

public class hotelSecceesActivity extends baseActivity implements View.OnClickListener {
	
	private LinearLayout hotelList;
	private LinearLayout lookOrder;
	private TextView tvHotStay;
	private RelativeLayout relativeLayout1;
	private String orderId;            //成功所返回的订单id
	private asyncTask task;
	
	@Override
	protected int getContentViewID() {
		return R.layout.hotel_success;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		hotelList = (LinearLayout)findViewById(R.id.hotelList);
		lookOrder = (LinearLayout)findViewById(R.id.lookOrder);
		tvHotStay = (TextView) findViewById(R.id.tvHotStay);
		
		// In the included order header, the ivLeft2 image is hidden on this screen.
		relativeLayout1 = (RelativeLayout) getView(R.id.rlHotelOrder);		
		((ImageView)relativeLayout1.findViewById(R.id.ivLeft2)).setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		super.setListener();
		hotelList.setOnClickListener(this);
		lookOrder.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.hotelList:
			Intent hotelList=new Intent(this,hotelListActivity.class);
			// CLEAR_TOP finishes any activities above an existing hotelListActivity in the back
			// stack, so going back to the list drops the booking screens instead of stacking
			// another list on top.
			hotelList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(hotelList);
			break;
		case R.id.lookOrder:
			Intent lookOrderIntent=new Intent(this,hotelOrderActivity.class);
			startActivity(lookOrderIntent);
			break;		
		}
	}
	
	@Override
	protected void getDatas() {
		super.getDatas();
		String url = urlBuilder.isPayOkH(datas.hotelOrderId, datas.tradeNo, datas.fee, datas.t);
		task = new asyncTask(this, url);
		task.setOnRegisterBackListener(new asyncTask.OnRegisterBackListener() {
			@Override
			public void onRegisterBackFail(int tag) {
				// Both callbacks cancel and drop the task before anything else, so a finished
				// request is not kept and a later getDatas call builds a fresh task.
				if (task != null) {
					task.cancel(true);
					task = null;
				}				
			}

			@Override
			public void onRegisterBack(String result) {
				if (task != null) {
					task.cancel(true);
					task = null;
				}
				realOrNoDataUtil.touchData(hotelSecceesActivity.this, result, null);
			}

		});
		task.execute();
	}

}
