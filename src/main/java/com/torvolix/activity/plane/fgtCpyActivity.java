/*
 * Shows a list of airline names as single-choice radio rows in a panel that slides up on open and
 * slides down on cancel, on confirm, or on a tap on the surrounding layout. initView binds the
 * views, builds the adapter and starts the show animation, and setListener then wires them. Each
 * row tap goes to FgtCpyAdapter, which keeps one checked position and redraws so that only that
 * row's radio button is checked. Confirming only hides the panel and reads no choice from the
 * adapter.
 */
package com.torvolix.activity.plane;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.animUtils;

public class fgtCpyActivity extends baseActivity implements
		OnClickListener, OnItemClickListener {
	private RelativeLayout rlFgtCpy;
	private LinearLayout llCpy;

	private TextView tvCpyCancle;
	private TextView tvCpySure;
	private ListView lvCpy;
	/**
	 * Holds the selection state for the list; it is created once in initView and receives every
	 * row tap.
	 */
	private FgtCpyAdapter adapter;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_company_sel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		rlFgtCpy = (RelativeLayout) getView(R.id.rlFgtCpy);
		llCpy = (LinearLayout) getView(R.id.llCpy);

		tvCpyCancle = (TextView) getView(R.id.tvCpyCancle);
		tvCpySure = (TextView) getView(R.id.tvCpySure);

		lvCpy = (ListView) getView(R.id.lvCpy);
		adapter = new FgtCpyAdapter(this);
		lvCpy.setAdapter(adapter);

		// The panel is shown only after its views are bound; the matching hide calls are in
		// onClick.
		animUtils.showUpView(fgtCpyActivity.this, llCpy);
	}

	@Override
	protected void setListener() {
		super.setListener();
		tvCpyCancle.setOnClickListener(this);
		tvCpySure.setOnClickListener(this);
		lvCpy.setOnItemClickListener(this);

		rlFgtCpy.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		super.getDatas();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// A tap outside the panel and the cancel button share this branch; disabling the outer
		// layout stops later taps on it from starting the hide animation again.
		case R.id.rlFgtCpy:
		case R.id.tvCpyCancle:
			animUtils.hiddenDownView(fgtCpyActivity.this, llCpy);
			rlFgtCpy.setEnabled(false);
			break;
		// Confirm hides the panel but, unlike cancel, leaves the outer layout enabled.
		case R.id.tvCpySure:
			animUtils.hiddenDownView(fgtCpyActivity.this, llCpy);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		adapter.changeData(index);
	}

	class FgtCpyAdapter extends BaseAdapter {
		/**
		 * Entry 0 starts checked because checkedIndex starts at 0; the row count comes from this
		 * array's length, which is 12.
		 */
		private String[] cpy = new String[] { "不限", "南方航空", "南方航空", "南方航空",
				"南方航空", "南方航空", "南方航空", "南方航空", "南方航空", "南方航空", "南方航空",
				"南方航空" };
		private Context ctx;
		private int checkedIndex = 0;

		public FgtCpyAdapter(Context ctx) {
			this.ctx = ctx;
		}

		/**
		 * Stores one selected position and asks the list to rebind its visible rows, so getView
		 * clears the old row; for example, tapping row 3 after row 0 unchecks row 0 and checks row
		 * 3.
		 */
		public void changeData(int index) {
			checkedIndex = index;
			FgtCpyAdapter.this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return cpy.length;
		}

		@Override
		public Object getItem(int index) {
			return cpy[index];
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		/**
		 * The list can pass in a recycled row that carries its ViewHolder tag, so the checked
		 * state is set on every call, not only when a row is inflated; otherwise a reused row
		 * would keep an old check.
		 */
		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(ctx).inflate(R.layout.radio_item,
						null);
				holder = new ViewHolder();

				holder.tvRi = (TextView) view.findViewById(R.id.tvRi);
				holder.rbRi = (RadioButton) view.findViewById(R.id.rbRi);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tvRi.setText(cpy[index]);
			// With the radio button not clickable, the tap goes to the row, so selection always
			// passes through onItemClick and checkedIndex.
			holder.rbRi.setClickable(false);

			if (index == checkedIndex) {
				holder.rbRi.setChecked(true);
			} else {
				holder.rbRi.setChecked(false);
			}

			return view;
		}

		class ViewHolder {
			TextView tvRi;
			RadioButton rbRi;
		}
	}
}
