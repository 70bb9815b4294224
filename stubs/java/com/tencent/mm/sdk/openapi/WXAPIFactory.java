/*
 * Stand-in for the WeChat SDK's WXAPIFactory, and the billing stand-in behind it: it answers
 * UNPAID.
 * sendReq(PayReq) plays WeChat: it takes no money and, on the main thread, starts the app's
 * <package>.wxapi.WXPayEntryActivity with the response in the extras EXTRA_RESP_TYPE (5) and
 * EXTRA_RESP_ERRCODE (BaseResp.ErrCode.ERR_USER_CANCEL, the user left the payment). Only a test may
 * make one payment succeed: calling WXAPIFactory.payNextRequest() before paying makes the next pay
 * response ERR_OK.
 * handleIntent(Intent, handler) turns those extras into a BaseResp and calls handler.onResp; an
 * intent without them is not WeChat's and returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static final String EXTRA_RESP_TYPE = "wxstub_resp_type";
	public static final String EXTRA_RESP_ERRCODE = "wxstub_resp_errcode";

	/** 仅供测试：下一次支付成功 */
	private static boolean payNext;

	public static void payNextRequest() {
		payNext = true;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {

		private Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			final int type = req.getType();
			final int errCode = payNext ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
			payNext = false;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setClassName(context.getPackageName(),
							context.getPackageName() + ".wxapi.WXPayEntryActivity");
					intent.putExtra(EXTRA_RESP_TYPE, type);
					intent.putExtra(EXTRA_RESP_ERRCODE, errCode);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
				return false;
			}
			handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_RESP_TYPE, 0),
					intent.getIntExtra(EXTRA_RESP_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL)));
			return true;
		}
	}
}
