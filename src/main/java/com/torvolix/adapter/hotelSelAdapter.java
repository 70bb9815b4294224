/*
 * Backs a single-choice filter list. One adapter switches between five fixed option arrays (price,
 * star level, distance, meals, Wi-Fi) and marks the chosen row with a radio button that cannot be
 * clicked. changeData picks the array and the checked index, then redraws, and rows are recycled
 * through a tagged ViewHolder.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvolix.R;

public class hotelSelAdapter extends BaseAdapter {
	private String[] prices = { "不限", "200元以下", "200元-400元", "400元-600元",
			"600元-800元", "800元-1000元", "1000元以上" };
	private String[] levels = { "不限", "经济/客栈", "三星/舒适", "四星/高档", "五星/豪华",
			"公寓" };
	private String[] miles = { "不限", "500米以内", "2公里以内", "3公里以内", "4公里以内" };
	private String[] meals = { "有","无" };
	private String[] wifis = { "有","无" };

	private int checkedNum = 0;
	private Context ctx;
	private String[] type;

	public hotelSelAdapter(Context ctx) {
		this.ctx = ctx;
		// The price options are shown until changeData picks another array.
		type = prices;
	}

	/**
	 * Types 0 to 4 select prices, levels, miles, meals or wifis; any other type keeps the current
	 * array but still stores checkedNum. A checkedNum outside the array checks no row.
	 */
	public void changeData(int type, int checkedNum) {
		this.checkedNum = checkedNum;
		switch (type) {
		case 0:
			this.type = prices;
			break;
		case 1:
			this.type = levels;
			break;
		case 2:
			this.type = miles;
			break;
		case 3:
			this.type = meals;
			break;
		case 4:
			this.type = wifis;
			break;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return type.length;
	}

	@Override
	public Object getItem(int position) {
		return type[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx)
					.inflate(R.layout.radio_item, null);
			holder = new ViewHolder();
			holder.tvRi = (TextView) convertView.findViewById(R.id.tvRi);
			holder.rbRi = (RadioButton) convertView.findViewById(R.id.rbRi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvRi.setText(type[position]);
		// The radio button ignores taps, so selection is driven only by checkedNum. It is set both
		// checked and unchecked because recycled rows carry the old state.
		holder.rbRi.setClickable(false);
		if (position == checkedNum) {
			holder.rbRi.setChecked(true);
		}else{
			holder.rbRi.setChecked(false);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvRi;
		RadioButton rbRi;
	}
}
