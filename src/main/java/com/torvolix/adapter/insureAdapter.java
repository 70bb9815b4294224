/*
 * Lists insurance product names taken from string resources, recycling row views as the list
 * scrolls.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolix.R;

/**
 * 保险产品列表，第 i 行对应 R.array.insureId 的第 i 项，名称取自 R.array.insure
 */
public class insureAdapter extends BaseAdapter {
	private Context context;
	private String[] names;

	public insureAdapter(Context context) {
		this.context = context;
		this.names = context.getResources().getStringArray(R.array.insure);
	}

	@Override
	public int getCount() {
		// The row count comes from R.array.insureId while the text comes from R.array.insure, so
		// both arrays must have the same length and order; the resource is read again on each
		// call.
		return context.getResources().getStringArray(R.array.insureId).length;
	}

	@Override
	public String getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; an existing one just gets
			// its text replaced.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.insure_item, null);
		}
		TextView tvInsureName = (TextView) convertView
				.findViewById(R.id.tvInsureName);
		tvInsureName.setText(getItem(position));
		return convertView;
	}

}
