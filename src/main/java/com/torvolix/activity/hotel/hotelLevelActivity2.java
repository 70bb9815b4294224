/*
 * Offers the same six star-level checkboxes but reads their states only when confirmed, returning
 * a new six-entry boolean array. The first checkbox acts as select-all: clicking it sets the other
 * five, unchecking any of them clears it, and checking all five sets it.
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

public class hotelLevelActivity2 extends baseActivity implements View.OnClickListener{

	private View vLevel;
	private Button btnConfirm4;
	private CheckBox cb1,cb2,cb3,cb4,cb5,cb6;
	private int[] ids = {R.id.cbHotel1,R.id.cbHotel2,R.id.cbHotel3,R.id.cbHotel4,R.id.cbHotel5,R.id.cbHotel6};
	/**
	 * Starts as six null slots; initView replaces each with the view for the matching id.
	 */
	private CheckBox[] cbs = {cb1,cb2,cb3,cb4,cb5,cb6};
	private boolean[] tags = new boolean[6];
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vLevel:
			finish();
			break;
			
		case R.id.btnConfirm4:
			// States are read only on confirm, so changes are dropped when vLevel closes the
			// screen.
			for (int i = 0; i < cbs.length; i++) {
				if (cbs[i].isChecked()) {
					tags[i] = true;
				} else {
					tags[i] = false;
				}
			}
			
			Intent intent = new Intent(hotelLevelActivity2.this, hotelActivity.class);
			intent.putExtra("tags", tags);
			setResult(RESULT_OK, intent);
			finish();
			break;
			
		case R.id.cbHotel1:
			// Select-all: the first box's new state is copied onto the other five.
			boolean flag = cbs[0].isChecked();
			for(int i = 1; i < cbs.length; i++) {
				cbs[i].setChecked(flag);
			} 
			
			break;

		default:
			break;
		}
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_hotel_level;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		vLevel = getView(R.id.vLevel);
		btnConfirm4 = (Button) getView(R.id.btnConfirm4);
		
		int n = cbs.length;
		for(int i = 0; i < n; i++) {
			cbs[i] = (CheckBox) getView(ids[i]);
		}
	}

	@Override
	protected void setListener() {
		vLevel.setOnClickListener(this);
		btnConfirm4.setOnClickListener(this);
		// The first box gets a click listener, not a check listener, so the setChecked calls on it
		// below do not push its state back onto the others.
		cbs[0].setOnClickListener(this);
		
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking any of the other five clears select-all.
				if(!buttonView.isChecked()) {
					cbs[0].setChecked(false);
				}
				// 其余星级全部选中时，同时选中第一项
				if(cbs[1].isChecked() && cbs[2].isChecked() && cbs[3].isChecked() 
						&& cbs[4].isChecked() && cbs[5].isChecked() ) {
					cbs[0].setChecked(true);
				}
			}
		};
		
		// Starts at 1, so the first box does not get this listener.
		for(int i = 1; i < cbs.length; i++) {
			cbs[i].setOnCheckedChangeListener(listener);
		}
	}
}
