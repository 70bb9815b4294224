/*
 * Supplies a fixed list of seven range labels to a list as radio-button rows and keeps one
 * selected index; the row whose position equals that index is drawn checked, and clickItem moves
 * the selection and redraws.
 */
package com.torvolix.adapter.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.torvolix.R;

public class IntegralSelAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Selected row index; it starts at 0, so the first label is checked until clickItem is called.
	 */
	private int recordNum ;
	private String[] items = new String[] {"不限","1-20","20-50","50-150","150-500","500-2000","2000以上"};

	public IntegralSelAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each row's checked state always comes from
		// recordNum alone.
		convertView = LayoutInflater.from(ctx).inflate(
				R.layout.pop_integral_item, null);
		RadioButton cb = (RadioButton) convertView.findViewById(R.id.cbSel);
		cb.setText("   "+getItem(position));
		// The button does not toggle on its own, so its checked state changes only through
		// clickItem.
		cb.setClickable(false);
		if(position == recordNum){
			cb.setChecked(true);
		}else {
			cb.setChecked(false);
		}

		return convertView;
	}


	/**
	 * No range check is made: an index outside 0 to 6 leaves no row checked.
	 */
	public void clickItem(int recordNum){
		this.recordNum=recordNum;
		notifyDataSetChanged();
	}

	public int getRecordNum() {
		return recordNum;
	}

}
