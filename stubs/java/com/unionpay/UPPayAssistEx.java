package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for the UnionPay card-payment plug-in (outside code; not the real SDK, nothing is
 * paid). startPay opens the stand-in pay screen for result (request code 10), which answers
 * with the extra "pay_result". It answers "fail" (unpaid) unless a test has called
 * {@link #setNextResult(String)} with "success" (or "cancel") before the payment starts.
 */
public class UPPayAssistEx {
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_FOUND = -1;
	public static final int REQUEST_CODE = 10;

	private static String nextResult = "fail";

	/** For a test: the answer of the next payment ("success", "fail" or "cancel"). */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/** The answer for one payment, then back to "fail". */
	public static synchronized String takeResult() {
		String r = nextResult;
		nextResult = "fail";
		return r;
	}

	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		if (!(context instanceof Activity)) {
			return PLUGIN_NOT_FOUND;
		}
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		return PLUGIN_VALID;
	}
}
