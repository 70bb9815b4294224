/*
 * Drives a list of stored items with an optional edit mode that shows a checkbox on each row.
 * flags runs parallel to storeList, one Boolean per item, and selItems keeps the product ids of
 * checked items. setData creates both lists, so it must run before addData, setFullSel, delItems
 * or any checkbox use. Deleting and unchecking during select-all call back into myStoreActivity,
 * so ctx must be that activity.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.myStoreActivity;
import com.torvolix.model.store;

import java.util.ArrayList;
import java.util.List;

public class storeAdapter extends BaseAdapter {

	private Context ctx;

	private viewHolder holder;

	private List<store> storeList;

	private List<Boolean> flags;

	private boolean isEdit;

	/**
	 * Set by setFullSel. It is cleared the first time a box is unchecked, so the activity's
	 * select-all control is reset only once.
	 */
	private boolean isFull;

	private List<String> selItems;

	public storeAdapter(Context ctx) {
		this.ctx = ctx;
		storeList = new ArrayList<store>();
	}

	@Override
	public int getCount() {

		return storeList.size();
	}

	@Override
	public store getItem(int position) {
		return storeList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is ignored. Each checkbox
		// therefore starts with no listener, and setChecked before attaching one cannot fire a
		// stale callback.
		View view = LayoutInflater.from(ctx).inflate(R.layout.store_item, null);
		holder = new viewHolder();
		holder.tvStore = (TextView) view.findViewById(R.id.tvStore);
		holder.cbStore = (CheckBox) view.findViewById(R.id.cbStore);
		view.setTag(holder);

		final store item = getItem(position);

		// 选择后的处理
		if (isEdit) {
			holder.cbStore.setVisibility(View.VISIBLE);
			holder.cbStore.setChecked(flags.get(position));

			holder.cbStore
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Updates the flag and the id list together. Checking adds the product
							// id and unchecking removes one occurrence of it.
							flags.set(position, isChecked);
							if (isChecked) {
								selItems.add(item.getProdId());
							} else {
								if (isFull) {
									((myStoreActivity) ctx).setCbCancel();
									isFull = false;
								}
								selItems.remove(item.getProdId());
							}
						}
					});

		} else {
			holder.cbStore.setVisibility(View.GONE);
		}

		holder.tvStore.setText(item.getName());

		return view;
	}

	public void setData(List<store> storeList) {
		this.storeList = storeList;
		// flags and selItems are rebuilt on every call so that flags matches the new list, with
		// every item unchecked.
		flags = new ArrayList<Boolean>();
		for (int i = 0, n = storeList.size(); i < n; i++) {
			flags.add(false);
		}
		if (selItems == null) {
			selItems = new ArrayList<String>();
		}
		selItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * The new items get unchecked flags so flags stays the same length as storeList.
	 */
	public void addData(List<store> storeList) {
		if (storeList != null) {
			this.storeList.addAll(storeList);
			for (int i = 0, n = storeList.size(); i < n; i++) {
				flags.add(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Sets every flag to isFull and rebuilds selItems: all product ids when true, none when false.
	 */
	public void setFullSel(boolean isFull) {
		this.isFull = isFull;
		selItems.clear();
		for (int i = 0, n = flags.size(); i < n; i++) {
			flags.set(i, isFull);
			if (isFull) {
				selItems.add(storeList.get(i).getProdId());
			} 
		}
		notifyDataSetChanged();
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	public List<String> getSelItems() {
		return selItems;
	}

	public void delItems() {
		selItems.clear();
		boolean flag = true;
		// Removing from the highest checked index downward keeps lower indices valid, e.g. flags
		// [T,F,T] removes index 2 then index 0, leaving one item.
		while (flag) {
			int index = flags.lastIndexOf(true);
			if (index != -1) {
				flags.remove(index);
				storeList.remove(index);
			} else {
				flag = false;
			}
		}
		// Once no items remain the activity is told to hide its edit controls.
		if (flags.size() == 0) {
			((myStoreActivity) ctx).hiddenAllEdit();
		}
		notifyDataSetChanged();
	}

	class viewHolder {
		TextView tvStore;
		CheckBox cbStore;
	}
}
