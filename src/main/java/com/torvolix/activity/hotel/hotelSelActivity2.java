/*
 * Presents a hotel filter sheet with three radio groups (rgPrice, rgLevel, rgDistance) and two
 * check boxes. initView starts the slide-in animations and gives four option rows fixed widths. On
 * send, each group's checked button id is mapped to an index, and all five values are written into
 * checkedNums. That array is returned as the "data" extra with RESULT_OK before the activity
 * finishes; a tap on the shadow view finishes with no result.
 */
package com.torvolix.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.constants;
import com.torvolix.util.animUtils;
import com.torvolix.view.ma.RadioGroup;

public class hotelSelActivity2 extends baseActivity implements View.OnClickListener {

	private TextView tvSend;

	private RadioGroup rgPrice;
	private RadioGroup rgLevel;
	private RadioGroup rgDistance;

	private CheckBox cbZao;
	private CheckBox cbWifi;
	/**
	 * Five slots: the rgPrice, rgLevel and rgDistance indexes, then 1 or 0 for cbZao and cbWifi;
	 * this is the same five-int "data" shape that hotelSelActivity returns.
	 */
	private int[] checkedNums = new int[5];

	String s = "";

	private LinearLayout linear_checkActivity;
	private View shadow2;
	private LinearLayout check_linear1;
	private int width;
	private LinearLayout check_linear2;
	private int width2;
	private LinearLayout check_linear3;
	private int width3;
	private LinearLayout check_linear4;
	private int width4;
	private int width5;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_hotel_selector2;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		shadow2 = getView(R.id.shadow2);
		animUtils.showExpnView(this, shadow2);
		linear_checkActivity = (LinearLayout) getView(R.id.linear_checkActivity);
		animUtils.showUpView(this, linear_checkActivity);
		tvSend = (TextView) getView(R.id.tvSend);
		rgPrice = (RadioGroup) getView(R.id.rgPrice);
		rgLevel = (RadioGroup) getView(R.id.rgLevel);
		rgDistance = (RadioGroup) getView(R.id.rgDistance);
		cbZao = (CheckBox) getView(R.id.cbZao);
		cbWifi = (CheckBox) getView(R.id.cbWifi);

		/**
		 * 设置布局
		 */
		width = (constants.screenWidth - 20) / 4 * 3;
		// Every row width, including the one computed just above, is a whole number of quarters of
		// constants.screenWidth less 20, and the division truncates first: with a value of 722 the
		// quarter is 702 / 4 = 175, so the rows get 525, 350, 175 and 350.
		check_linear1 = (LinearLayout) findViewById(R.id.check_linear1);
		ViewGroup.LayoutParams lp = check_linear1.getLayoutParams();
		lp.width = width;
		check_linear1.setLayoutParams(lp);
		
		check_linear2 = (LinearLayout) findViewById(R.id.check_linear2);
		width2 = (constants.screenWidth - 20) / 4 * 2;
		ViewGroup.LayoutParams lp2 = check_linear2.getLayoutParams();
		lp2.width = width2;
		check_linear2.setLayoutParams(lp2);
		
		
		check_linear3 = (LinearLayout) findViewById(R.id.check_linear3);
		width3 = (constants.screenWidth - 20) / 4;
		ViewGroup.LayoutParams lp3 = check_linear3.getLayoutParams();
		lp3.width = width3;
		check_linear3.setLayoutParams(lp3);
		
		check_linear4 = (LinearLayout) findViewById(R.id.check_linear4);
		width4 = (constants.screenWidth - 20) / 4 * 2;
		ViewGroup.LayoutParams lp4 = check_linear4.getLayoutParams();
		lp4.width = width4;
		check_linear4.setLayoutParams(lp4);
	}

	@Override
	protected void setListener() {
		super.setListener();
		tvSend.setOnClickListener(this);
		shadow2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the shadow view closes without setResult, so the caller gets the default
		// RESULT_CANCELED.
		case R.id.shadow2:
			finish();
			break;
		case R.id.tvSend:
			int id = rgPrice.getCheckedRadioButtonId();
			getCheckNums(id);
			int id2 = rgLevel.getCheckedRadioButtonId();
			getCheckNums2(id2);
			int id3 = rgDistance.getCheckedRadioButtonId();
			getCheckNums3(id3);

			// The check-box slots are rewritten on every send, unlike the radio slots, so an
			// unchecked box resets to 0.
			if (cbZao.isChecked()) {
				checkedNums[3] = 1;
			} else {
				checkedNums[3] = 0;
			}
			if (cbWifi.isChecked()) {
				checkedNums[4] = 1;
			} else {
				checkedNums[4] = 0;
			}

			Intent intent = new Intent(hotelSelActivity2.this,
					hotelActivity.class);
			intent.putExtra("data", checkedNums);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * Maps rbP0 to rbP6 onto 0 to 6 in slot 0; any other id leaves the slot's previous value,
	 * which is 0 on the first send.
	 */
	public void getCheckNums(int id) {
		switch (id) {
		case R.id.rbP0:
			checkedNums[0] = 0;
			break;
		case R.id.rbP1:
			checkedNums[0] = 1;
			break;
		case R.id.rbP2:
			checkedNums[0] = 2;
			break;
		case R.id.rbP3:
			checkedNums[0] = 3;
			break;
		case R.id.rbP4:
			checkedNums[0] = 4;
			break;
		case R.id.rbP5:
			checkedNums[0] = 5;
			break;
		case R.id.rbP6:
			checkedNums[0] = 6;
			break;
		}
	}

	/**
	 * Same mapping for level: rbL0 to rbL5 become 0 to 5 in slot 1, and an unmatched id keeps the
	 * old value.
	 */
	public void getCheckNums2(int id) {
		switch (id) {
		case R.id.rbL0:
			checkedNums[1] = 0;
			break;
		case R.id.rbL1:
			checkedNums[1] = 1;
			break;
		case R.id.rbL2:
			checkedNums[1] = 2;
			break;
		case R.id.rbL3:
			checkedNums[1] = 3;
			break;
		case R.id.rbL4:
			checkedNums[1] = 4;
			break;
		case R.id.rbL5:
			checkedNums[1] = 5;
			break;
		}
	}

	/**
	 * Distance: rbd0 to rbd4 become 0 to 4 in slot 2, and unmatched ids leave the slot untouched.
	 */
	public void getCheckNums3(int id) {
		switch (id) {
		case R.id.rbd0:
			checkedNums[2] = 0;
			break;
		case R.id.rbd1:
			checkedNums[2] = 1;
			break;
		case R.id.rbd2:
			checkedNums[2] = 2;
			break;
		case R.id.rbd3:
			checkedNums[2] = 3;
			break;
		case R.id.rbd4:
			checkedNums[2] = 4;
			break;

		}
	}

}
