/*
 * Draws a fixed array of titles as single-choice rows and remembers which index is chosen; the
 * owning dialog reads the choice back with getChecked.
 */
package com.torvolix.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.torvolix.R;

/**
 * 发票类型/抬头的单选列表，选中的一行显示单选标记
 */
public class InvoiceDialogAdapter extends BaseAdapter {
	private String[] titles;
	private LayoutInflater inflater;
	/**
	 * Index of the selected row; it starts at 0, so the first title is selected until setChecked
	 * is called.
	 */
	private int checked;

	public InvoiceDialogAdapter(Context context, String[] titles) {
		this.titles = titles;
		inflater = LayoutInflater.from(context);
	}

	public void setChecked(int checked) {
		this.checked = checked;
		// Redraws all rows so the old mark disappears and the new one appears.
		notifyDataSetChanged();
	}

	public int getChecked() {
		return checked;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public String getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ticket_type, parent, false);
		}
		CheckedTextView tv = (CheckedTextView) convertView.findViewById(R.id.tvTicketType);
		tv.setText(titles[position]);
		// Set on every bind, false included, because a recycled row would otherwise keep its
		// previous mark.
		tv.setChecked(position == checked);
		return convertView;
	}
}
