package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

/**
 * Stand-in for the UnionPay plug-in's pay screen (outside code; nothing is paid): it answers at
 * once with RESULT_OK and the extra "pay_result" that {@link UPPayAssistEx} holds ("fail" unless
 * a test asked for another answer).
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayAssistEx.takeResult());
		setResult(RESULT_OK, data);
		finish();
	}
}
