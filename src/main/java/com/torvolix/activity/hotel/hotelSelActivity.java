/*
 * Runs a filter picker with one radio button per category over a single shared option list,
 * covering five categories. Switching the radio button swaps the adapter to that category. Tapping
 * a row records its position in checkedNums, indexed by category, so each category keeps its own
 * pick. Confirming returns the five positions as the "data" int array with RESULT_OK; cancelling,
 * tapping outside or pressing back only runs the hide animations.
 */
package com.torvolix.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter.hotelSelAdapter;
import com.torvolix.util.animUtils;

public class hotelSelActivity extends baseActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private RadioGroup rg;
	private RadioButton rbPrice, rbLevel, rbDistance, rbMeal, rbWifi;
	/**
	 * rbs is filled slot by slot from rbIds in initView, so both arrays must keep the same length
	 * and order.
	 */
	private RadioButton rbs[] = { rbPrice, rbLevel, rbDistance, rbMeal, rbWifi };
	private int rbIds[] = { R.id.rbSelPrice, R.id.rbSelLevel,
			R.id.rbSelDistance, R.id.rbSelMeal, R.id.rbSelWifi };
	private ListView lv;
	private hotelSelAdapter adapter;
	/**
	 * One selected row position per category, indexed 0 to 4 as onCheckedChanged maps the buttons;
	 * every slot starts at 0.
	 */
	private int checkedNums[] = new int[5];
	/**
	 * Category the list currently shows; it starts at 0, the index onCheckedChanged gives to
	 * rbSelPrice.
	 */
	private int type = 0;
	private TextView tvCancel, tvSure;
	private RelativeLayout rlHotSel;
	private LinearLayout llHotSel;
	private View shadow;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_hotel_selector;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvCancel = (TextView) getView(R.id.tvHotSelCancel);
		tvSure = (TextView) getView(R.id.tvHotSelSure);
		rg = (RadioGroup) getView(R.id.rgHotSel);
		for (int i = 0, n = rbs.length; i < n; i++) {
			rbs[i] = (RadioButton) getView(rbIds[i]);
		}
		lv = (ListView) getView(R.id.lvHotelSel);
		lv.setDivider(null);
		adapter = new hotelSelAdapter(this);
		lv.setAdapter(adapter);
		rlHotSel = (RelativeLayout) getView(R.id.rlHotSel);
		llHotSel = (LinearLayout) getView(R.id.llHotSel);
		Animation animation1 = AnimationUtils.loadAnimation(hotelSelActivity.this,R.anim.popshow_anim);
		llHotSel.startAnimation(animation1);
		shadow = getView(R.id.shadow1);
		animUtils.showExpnView(this, shadow);
	}

	@Override
	protected void setListener() {
		super.setListener();
		rg.setOnCheckedChangeListener(this);
		lv.setOnItemClickListener(this);
		tvCancel.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		// rlHotSel surrounds the panel, so a tap there dismisses like cancel; llHotSel is
		// registered but has no case in onClick, so taps on the panel itself do nothing.
		rlHotSel.setOnClickListener(this);
		llHotSel.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbSelPrice:
			showListData(0);
			break;
		case R.id.rbSelLevel:
			showListData(1);
			break;
		case R.id.rbSelDistance:
			showListData(2);
			break;
		case R.id.rbSelMeal:
			showListData(3);
			break;
		case R.id.rbSelWifi:
			showListData(4);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is told first so the list redraws the new mark, then the position is stored
		// under the current category.
		adapter.changeData(type, position);
		checkedNums[type] = position;
	}

	private void showListData(int i) {
		// Only a real category change reloads the list, restoring that category's stored pick:
		// after picking row 2 under price and switching to level, changeData(1, 0) runs, and going
		// back to price runs changeData(0, 2).
		if (type != i) {
			adapter.changeData(i, checkedNums[i]);
			type = i;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlHotSel:
		case R.id.tvHotSelCancel:
			hiddenView();
			break;
		case R.id.tvHotSelSure:
			Intent intent = new Intent(hotelSelActivity.this,
					hotelActivity.class);
			// Only this path sets a result; cancel, outside taps and back leave the default
			// RESULT_CANCELED.
			intent.putExtra("data", checkedNums);
			setResult(Activity.RESULT_OK, intent);
			hiddenView();
			break;
		}
	}

	private void hiddenView() {
		animUtils.hideFoldView(this, shadow);
		animUtils.hiddenDownView(this, llHotSel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back plays the hide animations instead of the default finish; the method returns true
		// for every key, so none reach the base handling.
		switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
        	hiddenView();
        	break;
        default:
            break;
        }
		return true;
	}
}
