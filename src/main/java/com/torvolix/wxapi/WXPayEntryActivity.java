/*
 * Receives the WeChat SDK's payment callback and shows the outcome. onCreate and onNewIntent pass
 * the current intent to the IWXAPI, which calls onResp. A pay response maps its error code to
 * payResultCode 0 for success, 1 for cancel and 2 for anything else, and that code picks the
 * message shown. The confirm button then opens tourPaySuccessActivity on success or just closes,
 * and back is blocked while the code is 0.
 */
package com.torvolix.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.tour.tourPaySuccessActivity;

public class WXPayEntryActivity extends baseActivity implements IWXAPIEventHandler {
	private IWXAPI api;
	private TextView tvWxResult;
	private Button btnWxOk;
	
	/**
	 * Starts at 0, the success value, until onResp assigns it; both the button and the back key
	 * read it.
	 */
	private int payResultCode;
	/**
	 * Indexed by payResultCode, so its order must match the codes assigned in onResp.
	 */
	private String[] result = new String[]{"恭喜您，支付成功","您已取消支付","系统异常，请稍后重试"};

	@Override
	protected int getContentViewID() {
		return R.layout.wx_pay_result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvWxResult = (TextView) getView(R.id.tvWxResult);
		btnWxOk = (Button) getView(R.id.btnWxOk);
		
		btnWxOk.setOnClickListener(this);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onClick(View view) {
		if (payResultCode == 0) {
			skip(tourPaySuccessActivity.class,true);
		} else {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && payResultCode == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent when the running instance
		// receives it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: response to a WeChat pay request
		if (resp.getType() == 5) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// For example, ERR_OK sets 0, and setText then shows result[0].
				payResultCode = 0;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				payResultCode = 1;
				break;
			default:
				payResultCode = 2;
			}
			setText(payResultCode);
		}
	}
	
	private void setText(int resultCode){
		tvWxResult.setText(result[resultCode]);
	}

}
