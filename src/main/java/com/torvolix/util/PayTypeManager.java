/*
 * Drives one payment from a dialog. onClick records the chosen method and order data in datas. It
 * then pays at once with the order's cached transaction number, or first fetches one through
 * asyncTask. onRegisterBack parses that reply, caches the number on the order and calls startPay,
 * which sends a WeChat PayReq or starts UnionPay. The hosting activity must pass the UnionPay
 * result to unionPayResult; WeChat results are not handled here.
 */
package com.torvolix.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvolix.R;
import com.torvolix.activity.tour.tourPaySuccessActivity;
import com.torvolix.datas;
import com.torvolix.model.Tn;
import com.torvolix.model.tourOrder;
import com.torvolix.task.asyncTask;
import com.torvolix.view.messageDialog;
import com.unionpay.UPPayAssistEx;

/**
 * 支付方式选择（pay_type2）：银联卡支付或微信支付。
 * 支付前把订单号、金额、支付方式、交易流水号存入datas，支付成功页和微信回调页都要用到
 */
public class PayTypeManager implements View.OnClickListener, asyncTask.OnRegisterBackListener {
	/**
	 * 支付方式：1 银联卡，2 微信（0为免费订单，不经过这里）
	 */
	public static final String PAY_UNION = "1";
	public static final String PAY_WX = "2";
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private messageDialog dialog;
	private Activity act;
	private tourOrder td;
	private RadioButton rbUnion, rbWx;
	private Button btnPay;
	private String payType;
	private asyncTask task;

	public PayTypeManager(messageDialog dialog, Activity act, tourOrder td) {
		this.dialog = dialog;
		this.act = act;
		this.td = td;
		rbUnion = (RadioButton) dialog.findViewById(R.id.unionpay);
		rbWx = (RadioButton) dialog.findViewById(R.id.wxpay);
		btnPay = (Button) dialog.findViewById(R.id.check_pay_btn);
		btnPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Anything but the WeChat button checked means UnionPay, including neither being checked.
		payType = rbWx.isChecked() ? PAY_WX : PAY_UNION;
		datas.orderId = td.getOrderId();
		datas.fee = td.getOrderTotal();
		// These static fields are written before any network call, so they hold this order even if
		// fetching the number fails.
		datas.t = payType;
		String tn = td.getTn();
		// A number cached on td is reused, so a second press skips the request.
		if (tn == null || "".equals(tn)) {
			// 没有交易流水号时先向服务器获取
			task = new asyncTask(act, urlBuilder.returnTn(td.getOrderId(), td.getOrderTotal()));
			task.setOnRegisterBackListener(this);
			task.execute();
		} else {
			startPay(tn);
		}
	}

	@Override
	public void onRegisterBack(String result) {
		task = null;
		// A null from realOrNoDataUtil.touchData is treated as having no usable number.
		String content = realOrNoDataUtil.touchData(act, result, null);
		if (content == null) {
			toastUtil.showLong(act, "获取交易流水号失败");
			return;
		}
		// The reply is either a JSON object with a tn field or the bare number itself.
		String tn = content.startsWith("{") ? new Gson().fromJson(content, Tn.class).getTn() : content;
		// Cached on the order so that a retry after a cancelled payment reuses it.
		td.setTn(tn);
		startPay(tn);
	}

	@Override
	public void onRegisterBackFail(int code) {
		task = null;
		toastUtil.showLong(act, "网络不给力哦！");
	}

	private void startPay(String tn) {
		datas.tradeNo = tn;
		if (PAY_WX.equals(payType)) {
			IWXAPI api = WXAPIFactory.createWXAPI(act, WX_APP_ID);
			api.registerApp(WX_APP_ID);
			PayReq req = new PayReq();
			req.appId = WX_APP_ID;
			req.partnerId = td.getOrderId();
			req.prepayId = tn;
			req.packageValue = "Sign=WXPay";
			// nanoTime and epoch seconds give each request its own nonce and timestamp.
			req.nonceStr = String.valueOf(System.nanoTime());
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			req.sign = "";
			api.sendReq(req);
			// The dialog closes as soon as the request is handed off; the outcome is not awaited
			// here.
			dialog.dismiss();
		} else {
			// 银联支付结果在Activity的onActivityResult中交给unionPayResult
			UPPayAssistEx.startPay(act, null, null, tn, "00");
		}
	}

	/**
	 * 银联支付的结果：pay_result为success/fail/cancel
	 */
	public void unionPayResult(Intent data) {
		// A missing intent or extra falls through to the failure message.
		String result = data == null ? null : data.getStringExtra("pay_result");
		if ("success".equalsIgnoreCase(result)) {
			dialog.dismiss();
			act.startActivity(new Intent(act, tourPaySuccessActivity.class));
			// Finishing the activity leaves the success page on top.
			act.finish();
		} else if ("cancel".equalsIgnoreCase(result)) {
			toastUtil.showLong(act, "您已取消支付");
		} else {
			toastUtil.showLong(act, "支付失败！");
		}
	}
}
