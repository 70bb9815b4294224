/*
 * Shows a sort menu with two options, price low to high and distance near to far, and marks the
 * row at index with a radio button that cannot be clicked. setChecked only records the index; the
 * mark appears when getView next runs.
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
import com.torvolix.datas;

import java.util.ArrayList;
import java.util.List;

public class hotelSortAdapter extends BaseAdapter {
	private Context ctx;
	 private String[] titles = { "价格  低→高", "距离  近→远" };

	private int n=2, index = -1;
	/**
	 * Holds positions 0 to n-1 and drives getCount; titles is read at the same position, so n must
	 * stay within its two entries.
	 */
	private List<Integer> list;
	public hotelSortAdapter(Context ctx) {
		this.ctx = ctx;
		list = new ArrayList<Integer>();
		if("0".equals(datas.hotelSeaType)){
			n=2;
		}
		for (int i = 0; i < n; i++) {
			list.add(i);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so every radio button starts unchecked and only
		// the row equal to index is checked; -1 checks none.
		View v = LayoutInflater.from(ctx)
				.inflate(R.layout.radio_item, null);
		TextView tv = (TextView) v.findViewById(R.id.tvRi);
		RadioButton rb = (RadioButton) v.findViewById(R.id.rbRi);
		tv.setText(titles[position]);
		rb.setClickable(false);
		if(position==index){
			rb.setChecked(true);
		}
		return v;
	}
	
	public void setChecked(int position) {
		index = position;
	}
}
