/*
 * Lets the user tick six hotel star-level checkboxes and returns the choice as a boolean array.
 * The array arrives in the "tags" extra, each check change writes its index, and the confirm
 * button sends it back as the result.
 */
package com.torvolix.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.toastUtil;

public class hotelLevelActivity extends baseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private View vLevel;
	private Button btnConfirm4;
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6;
	/**
	 * Edited in place, with index i following ids[i], so the caller's array needs at least six
	 * entries.
	 */
	private boolean[] tags;
	private int[] ids = { R.id.cbHotel1, R.id.cbHotel2, R.id.cbHotel3,
			R.id.cbHotel4, R.id.cbHotel5, R.id.cbHotel6 };
	/**
	 * Starts as six null slots because the CheckBox fields are unassigned; initView fills each
	 * from ids.
	 */
	private CheckBox[] cbs = { cb1, cb2, cb3, cb4, cb5, cb6 };

	@Override
	protected int getContentViewID() {
		return R.layout.activity_hotel_level;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		vLevel = getView(R.id.vLevel);
		btnConfirm4 = (Button) getView(R.id.btnConfirm4);
		int n = cbs.length;
		for (int i = 0; i < n; i++) {
			cbs[i] = (CheckBox) getView(ids[i]);
		}
	}

	@Override
	protected void setListener() {
		vLevel.setOnClickListener(this);
		btnConfirm4.setOnClickListener(this);
		for (CheckBox cb : cbs) {
			cb.setOnCheckedChangeListener(this);
		}
	}

	@Override
	protected void getIntentInfo() {
		tags = getIntent().getBooleanArrayExtra("tags");
	}

	@Override
	protected void getDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vLevel:
			finish();
			break;

		case R.id.btnConfirm4:
			Intent intent = new Intent(this, hotelActivity.class);
			intent.putExtra("tags", tags);
			setResult(RESULT_OK, intent);
			// 展示选中的星级
			toastUtil.showLong(getApplicationContext(), tags[0] + "" + tags[1]);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		int n = cbs.length;
		for (int i = 0; i < n; i++) {
			// The changed box is matched to its index by view id.
			if(buttonView.getId() == ids[i]) {
			
				if(isChecked) {
					tags[i] = true;
				} else {
					tags[i] = false;
				}
			}
		}
	}

}
