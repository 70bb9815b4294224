/*
 * Shows an order summary and starts payment. The tourOrder passed in the intent supplies the order
 * fields. Contact details come from datas.bookInfo when present and from the order otherwise. A
 * zero total skips payment and goes straight to the success screen. Any other total opens a
 * pay-type dialog driven by PayTypeManager, and an OK result from the payment activity is passed
 * to that manager.
 */
package com.torvolix.activity.tour2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.tour.tourPaySuccessActivity;
import com.torvolix.datas;
import com.torvolix.model.tourOrder;
import com.torvolix.util.PayTypeManager;
import com.torvolix.util.textUtil;
import com.torvolix.view.messageDialog;

/**
 * 订单支付详情
 */
public class TourPayActivity extends baseActivity{

	private TextView tvOrderName,tvTourDate3,tvTourPeople,tvOrderPrice4,tvName2,tvPhone,tvOrderNum3;
	private Button btnPay;
	private tourOrder td;
	private messageDialog dialog;

	@Override
	protected int getContentViewID() {
		return R.layout.act_tour_pay;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTopView("订单确认");

		tvOrderNum3 = (TextView) getView(R.id.tvOrderNum3);
		tvOrderName = (TextView) getView(R.id.tvOrderName);
		tvTourDate3 = (TextView) getView(R.id.tvTourDate3);
		tvTourPeople = (TextView) getView(R.id.tvTourPeople);
		tvOrderPrice4 = (TextView) getView(R.id.tvOrderPrice4);
		tvName2 = (TextView) getView(R.id.tvName2);
		tvPhone = (TextView) getView(R.id.tvPhone);
		btnPay = (Button) getView(R.id.btnPay);

		dialog= new messageDialog(this, R.layout.pay_type2);
	}

	@Override
	protected void setListener() {
		btnPay.setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo(){
		// The order must be present under "tourOrder", because getDatas and onClick read td
		// without a null check.
		td = (tourOrder) getIntent().getExtras().get("tourOrder");

	}

	@Override
	protected void getDatas(){
		tvOrderNum3.setText(td.getOrderId());
		tvOrderName.setText(td.getTraListName());
		tvTourDate3.setText(textUtil.getOnlyDate(td.getGoDate()));
		tvTourPeople.setText(new StringBuilder().append(td.getManNum()).append("成人").append("   ").append(td.getChildNum()).append("儿童").toString());
		tvOrderPrice4.setText(new StringBuilder().append(td.getOrderTotal()).append("元").toString());

		// Booking details entered earlier in this run take precedence over the contact stored on
		// the order.
		if(datas.bookInfo != null){
			tvName2.setText(datas.bookInfo.getNames());
			tvPhone.setText(datas.bookInfo.getTelc());
		}else{
			tvName2.setText(td.getOcName());
			tvPhone.setText(td.getOcTel());
		}

	}

	private PayTypeManager payManager ;
	@Override
	public void onClick(View view) {

		// orderTotal must be numeric text; "0" and "0.00" both take the free path. That path
		// writes the order id, fee and trade number into datas for the success screen, then
		// finishes this screen.
		if(Float.parseFloat(td.getOrderTotal()) == 0){
			datas.orderId = td.getOrderId();
			datas.fee = td.getOrderTotal();
			datas.t = "0";
			datas.tradeNo = td.getOrderId();
			Intent successIntent = new Intent(this, tourPaySuccessActivity.class);
			startActivity(successIntent);
			finish();
		}else{

			dialog.show();
			// payManager is set on this paid path; onActivityResult recreates it if the activity was recreated.
			payManager = new PayTypeManager(dialog, this, td);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is passed to unionPayResult. Cancelled or failed results are ignored
		// here.
		if (resultCode == Activity.RESULT_OK) {
			if (payManager == null) {
				payManager = new PayTypeManager(dialog, this, td);
			}
			payManager.unionPayResult(data);
	    }
	}
}
