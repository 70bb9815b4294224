/*
 * Adapter that shows cities in list order. Each row shows the city name. The first row of each
 * sortLetters group also gets a header showing the letter, or 热门城市 for "@". The list must be
 * sorted so that each group is contiguous. updateListView swaps in another list, such as search
 * results, and refreshes.
 */
package com.torvolix.sort.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolix.R;

import java.util.List;

/**
 * 城市列表，每组第一行上方显示该组的字母
 */
public class sortAdapter extends BaseAdapter {
	private List<City> list;
	private LayoutInflater inflater;

	public sortAdapter(Context context, List<City> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 换成新的（筛选后的）城市列表
	 */
	public void updateListView(List<City> list) {
		this.list = list;
		notifyDataSetChanged();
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

	/**
	 * 首字母为 section 的第一个城市的位置，没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		// Compares the first char of sortLetters with section, so callers pass a char such as 'B';
		// e.g. "B" cities at positions 3–5 return 3.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused, which is why both branches below set the header
			// visibility.
			convertView = inflater.inflate(R.layout.select_city_item, parent, false);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		City city = list.get(position);
		String letter = city.getSortLetters();
		// A row shows the header only if it is the first with its letter; the scan restarts from
		// the top for every row.
		if (position == getPositionForSection(letter.charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText("@".equals(letter) ? "热门城市" : letter);
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(city.getN());
		return convertView;
	}
}
