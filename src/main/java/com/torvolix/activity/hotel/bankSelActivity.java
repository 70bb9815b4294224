/*
 * Bottom panel with a cyclic wheel of bank icons and names, opened for a result. The wheel index
 * is copied into position only when scrolling stops, and confirming returns banks[position] under
 * the "bank" extra. Cancel or a tap on the backdrop only animates the panel out.
 */
package com.torvolix.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.animUtils;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class bankSelActivity extends baseActivity implements OnWheelScrollListener, View.OnClickListener {

	private TextView bankName;

	private TextView cancel;

	private TextView sure;

	private WheelView bankView;

	private bankAdapter adapter;

	/**
	 * Selected index, 0 until the first scroll ends, so confirming without scrolling returns the
	 * first bank.
	 */
	private int position;

	private LinearLayout llBank;
	private View vBank;

	/**
	 * banks and imgs are parallel arrays: each name and its icon must share the same index, and
	 * the two arrays must stay the same length.
	 */
	private String[] banks = new String[] { "招商银行", "北京银行", "中国银行", "光大银行", "广发银行", "工商银行", "交通银行", "建设银行", "民生银行", "宁波银行", "平安银行", "浦发银行", "深圳银行", "中信银行" };
	private String checkedBank = "招商银行";
	private int[] imgs = new int[] { R.drawable.bank_zs, R.drawable.bank_bj, R.drawable.bank_cn, R.drawable.bank_gd, R.drawable.bank_gf, R.drawable.bank_gs, R.drawable.bank_jt, R.drawable.bank_js, R.drawable.bank_ms, R.drawable.bank_nb,
			R.drawable.bank_pa, R.drawable.bank_pf, R.drawable.bank_sz, R.drawable.bank_zx };

	@Override
	protected int getContentViewID() {
		return R.layout.activity_bank_sel;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		bankName = (TextView) getView(R.id.bankName);

		cancel = (TextView) getView(R.id.bankCancel);
		sure = (TextView) getView(R.id.bankSure);

		bankView = (WheelView) getView(R.id.bankView);
		bankView.setVisibility(3);

		adapter = new bankAdapter(this);
		bankView.setViewAdapter(adapter);
		bankView.setCurrentItem(position);
		// Cyclic, so scrolling past the last bank wraps around to the first.
		bankView.setCyclic(true);
		vBank = getView(R.id.vBank);
		llBank = (LinearLayout) getView(R.id.llBank);
		// Animates the panel and the backdrop view in when the screen opens.
		animUtils.showUpView(this, llBank);
		animUtils.showExpnView(this, vBank);
	}

	@Override
	protected void setListener() {
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		vBank.setOnClickListener(this);
		bankView.addScrollingListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankCancel:
		// Both cases share the same close animation and set no result.
		case R.id.vBank:
			animUtils.hideFoldView(this, v);
			animUtils.hiddenDownView(this, llBank);
			break;
		case R.id.bankSure:
			Intent intent = new Intent(this, hotelReservationActivity.class);
			// Uses position rather than the live wheel index, so the result is the bank from the
			// last finished scroll.
			intent.putExtra("bank", banks[position]);
			setResult(RESULT_OK, intent);
			animUtils.hideFoldView(this, v);
			animUtils.hiddenDownView(this, llBank);
			break;

		default:
			break;
		}
	}

	private class bankAdapter extends AbstractWheelTextAdapter {

		protected bankAdapter(Context context) {
			// Rows inflate bank_item, and setItemTextResource points the superclass at the
			// TextView it fills with getItemText.
			super(context, R.layout.bank_item, NO_RESOURCE);
			setItemTextResource(R.id.tvBank);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The superclass fills in the name; the icon at the same index is added here.
			View view = super.getItem(index, cachedView, parent);
			ImageView img = (ImageView) view.findViewById(R.id.ivBank);
			img.setImageResource(imgs[index]);
			return view;
		}

		@Override
		public int getItemsCount() {
			// The count comes from banks, so imgs must be at least as long.
			return banks.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return banks[index];
		}

	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		// The label is hidden while the wheel moves and shown again with the new bank when it
		// stops.
		bankName.setVisibility(View.GONE);
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The only place where position changes.
		position = bankView.getCurrentItem();
		bankName.setText(banks[position]);
		bankName.setTextColor(getResources().getColor(R.color.text_green));
		bankName.setVisibility(View.VISIBLE);

	}

}
