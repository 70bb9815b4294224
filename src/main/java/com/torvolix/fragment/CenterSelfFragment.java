/*
 * Personal-centre menu screen that inflates a layout and binds six text entries in initView.
 * setListener registers this fragment as their click handler, so initView must have assigned the
 * fields first or setListener fails with a null reference. onClick then sends each tap to one of
 * six actions: the tour order list, the hotel order list, MeInfalterActitivty, myStoreActivity, a
 * toast, or logout. No data is loaded for this screen.
 */
package com.torvolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.me.MeInfalterActitivty;
import com.torvolix.activity.myStoreActivity;
import com.torvolix.activity.order.hotelOlistActivity;
import com.torvolix.activity.tour2.OrderListActivity;
import com.torvolix.datas;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.toastUtil;

public class CenterSelfFragment extends baseFragment {

	private TextView tvOrderTour;
	private TextView tvOrderHotel;
	private TextView tvPass;
	private TextView tvTicketTitle;
	private TextView tvStore3;
	private TextView tvLoginout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_center1, container, false);
		return view;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tvOrderTour = (TextView) getView(R.id.tvOrderTour);
		tvOrderHotel = (TextView) getView(R.id.tvOrderHotel);
		tvPass = (TextView) getView(R.id.tvPass);
		tvTicketTitle = (TextView) getView(R.id.tvTicketTitle);
		tvStore3 = (TextView) getView(R.id.tvStore3);
		tvLoginout =(TextView) getView(R.id.tvLoginout);
	}

	@Override
	protected void setListener() {
		tvOrderTour.setOnClickListener(this);
		tvOrderHotel.setOnClickListener(this);
		tvPass.setOnClickListener(this);
		tvTicketTitle.setOnClickListener(this);
		tvStore3.setOnClickListener(this);
		tvLoginout.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOrderTour:
			// The shared datas.listType is set to 0 before the tour order list opens, and skip
			// also receives the key "type" with the same value 0.
			datas.listType = 0;
			skip("type", 0, OrderListActivity.class, false);
			break;
		case R.id.tvOrderHotel:
			skip(hotelOlistActivity.class, false);
			break;
		case R.id.tvPass:
			// Opens the screen with an int extra "key" of 2, built by hand instead of through
			// skip.
			Intent intent = new Intent(getActivity(),
					MeInfalterActitivty.class);
			intent.putExtra("key", 2);
			startActivity(intent);
			break;
		case R.id.tvTicketTitle:
			// This entry only shows a toast, using the shared static activity; it does not
			// navigate anywhere.
			toastUtil.showLong(activity, "发票抬头");
			break;
		case R.id.tvStore3:
			Intent meOrderIIntent = new Intent(activity, myStoreActivity.class);
			startActivity(meOrderIIntent);
			break;
		case R.id.tvLoginout:
			//退出登录
			LoginUtil.loginOut(getActivity());
			getActivity().finish();
			break;

		default:
			break;
		}
	}

}
