/*
 * Order summary screen for the order held by the host OrderDetailActivity. getDatas reads that
 * order and fills five text views with its amount, status, order id, post time and adult count. It
 * then turns each traveller into a map with the keys "name" and "phone" and binds the maps to a
 * list through a SimpleAdapter. The host cast requires an OrderDetailActivity, and initView must
 * bind the views before getDatas fills them.
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.tour2.OrderDetailActivity;
import com.torvolix.model.TOrder;
import com.torvolix.model.TOrderAdultInfo;
import com.torvolix.model.TOrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailFragment1 extends baseFragment {

	private TextView tvPrice3;
	private TextView tvState2;
	private TextView tvNum;
	private TextView tvDate3;
	private TextView tvAdultNum2;
	private ListView lvAdultInfo;
	private SimpleAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_tour_order1, container, false);
		return view;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tvPrice3 = (TextView) getView(R.id.tvPrice3);
		tvState2 = (TextView) getView(R.id.tvState2);
		tvNum = (TextView) getView(R.id.tvNum);
		tvDate3 = (TextView) getView(R.id.tvDate3);
		tvAdultNum2 = (TextView) getView(R.id.tvAdultNum2);
		lvAdultInfo = (ListView) getView(R.id.lvAdultInfo);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getDatas() {
		TOrder order = ((OrderDetailActivity) getActivity()).getOrder();
		TOrderInfo info = order.getOrderinfo();
		// The amount is shown with a "元" suffix appended to the value as returned.
		tvPrice3.setText(info.getAmount() + "元");
		tvState2.setText(info.getOrderstatu());
		tvNum.setText(info.getOrderid());
		tvDate3.setText(info.getPostTime());
		tvAdultNum2.setText(info.getAdultNum());
		List<TOrderAdultInfo> personInfo = order.getPersonInfo();
		// The key array and the view-id array pair up by position, "name" with tvName3 and "phone"
		// with tvPhone3, and each map becomes one row of tour_adult_info2.
		adapter = new SimpleAdapter(activity, getData(personInfo),
				R.layout.tour_adult_info2, new String[] { "name", "phone" },
				new int[] { R.id.tvName3, R.id.tvPhone3 });
		lvAdultInfo.setAdapter(adapter);
	}

	/**
	 * Builds one map per traveller, in list order. An empty list gives an empty adapter.
	 */
	private List<Map<String, String>> getData(
			List<TOrderAdultInfo> info) {
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = 0; i < info.size(); i++) {
			Map<String, String> map = new HashMap<>();
			map.put("name", info.get(i).getPerName());
			map.put("phone", info.get(i).getPerTel());
			list.add(map);
		}
		return list;
	}

	@Override
	public void onClick(View v) {

	}

}
