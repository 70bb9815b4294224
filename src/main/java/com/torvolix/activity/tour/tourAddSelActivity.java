/*
 * Lets the user pick one of the addresses in datas.setAddes while booking a tour and hands the
 * choice back to the caller as an activity result. Each entry is shown as its time and address
 * joined by three spaces. The chosen row's text and index go back with RESULT_OK, while tapping
 * vAddress just closes the screen with no result set.
 */
package com.torvolix.activity.tour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.model.setAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游预定时地址切换
 *
 */
public class tourAddSelActivity extends baseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View vAddress;
	private ListView lvAddress;
	private ArrayAdapter<String> adapter;
	private List<String> as;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_tour_address;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		vAddress = getView(R.id.vAddress);
		lvAddress = (ListView) getView(R.id.lvAddress);
		// The adapter wraps the list built in getIntentInfo, so as must already be filled when
		// this runs.
		adapter = new ArrayAdapter<String>(this, R.layout.address_item,
				R.id.tvAddItem, as);
		lvAddress.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		vAddress.setOnClickListener(this);
		lvAddress.setOnItemClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
		as = new ArrayList<String>();
		List<setAddress> sets = datas.setAddes;
		for (setAddress set : sets) {
			as.add(set.getTime() + "   " + set.getAddre());
		}
	}

	@Override
	protected void getDatas() {

	}

	// 选择完后放回地址
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, tourBookActivity.class);
		intent.putExtra("address", adapter.getItem(position));
		// The index equals the entry's position in datas.setAddes, because as is built from that
		// list in the same order.
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
