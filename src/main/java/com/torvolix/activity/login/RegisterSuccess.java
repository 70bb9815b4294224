/*
 * Final screen of both the registration and the password-change flows, chosen by the int extra
 * "key". A value of 1 shows the registration panel with the saved account; any other value,
 * including the default of 100 when the extra is absent, shows the password-change panel. The
 * button opens LoginNewActivity and finishes this screen.
 */
package com.torvolix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.model.shareManager;

public class RegisterSuccess extends baseActivity {
	private TextView tvRegNextSuccess;
	private TextView tvSuccessZH;
	private LinearLayout ll;
	private LinearLayout ll2;
	private Intent intent;
	private int key;
	private shareManager shar;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_register_success;
	}

	@Override
	protected void initView(Bundle b) {
		super.initView(b);
		shar = shareManager.getInstance(this);
		ll = (LinearLayout) getView(R.id.lljieguo);
		ll2 = (LinearLayout) getView(R.id.lljieguo2);
		tvSuccessZH = (TextView) getView(R.id.tvSuccessZH);
		tvRegNextSuccess = (TextView) getView(R.id.tvRegNextSuccess);
		key = getIntent().getIntExtra("key", 100);
		intent = new Intent(this, LoginNewActivity.class);
		if (key == 1) {
			ll.setVisibility(View.VISIBLE);
			tvSuccessZH.setText(shar.getAccount());
			initTop("注册（5/5）");
		} else {
			initTop("修改密码（4/4）");
			ll2.setVisibility(View.VISIBLE);
			// Only the password-change path passes key=1 on to LoginNewActivity.
			intent.putExtra("key", 1);
		}
		tvRegNextSuccess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CLEAR_TOP removes every activity above an existing LoginNewActivity, so the
				// earlier flow screens are not left on the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

}
