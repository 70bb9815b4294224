package com.torvolix.activity.integral;

import android.os.Bundle;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

/**
 * Shows only the layout activity_integral_detail2. Every lifecycle hook is left empty.
 */
public class IntegralDetailActivity extends baseActivity {

	@Override
	protected int getContentViewID() {
		return R.layout.activity_integral_detail2;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getIntentInfo() {

	}

	@Override
	protected void getDatas() {

	}

}
