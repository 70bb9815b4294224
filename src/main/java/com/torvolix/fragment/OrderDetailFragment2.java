/*
 * Shows the route name and the contact's name and phone for the order held by the host
 * OrderDetailActivity. initView binds the three text views, and getDatas then fills them from the
 * order info.
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.tour2.OrderDetailActivity;
import com.torvolix.model.TOrder;
import com.torvolix.model.TOrderInfo;

public class OrderDetailFragment2 extends baseFragment {

	private TextView tvTourName3;
	private TextView tvName4;
	private TextView tvPhone4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_tour_order2, container, false);
		return view;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tvTourName3 = (TextView) getView(R.id.tvTourName3);
		tvName4 = (TextView) getView(R.id.tvName4);
		tvPhone4 = (TextView) getView(R.id.tvPhone4);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getDatas() {
		// The cast requires the host to be an OrderDetailActivity, and the order must already be
		// set there when this runs.
		TOrder order = ((OrderDetailActivity) getActivity()).getOrder();
		TOrderInfo info = order.getOrderinfo();
		tvTourName3.setText(info.getLinename());
		tvName4.setText(info.getOcName());
		tvPhone4.setText(info.getOcTel());
	}

	@Override
	public void onClick(View v) {

	}

}
