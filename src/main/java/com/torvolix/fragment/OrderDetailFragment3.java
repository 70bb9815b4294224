/*
 * Shows the price summary of one tour order. getDatas takes the order from the host
 * OrderDetailActivity and writes its order-info amounts, each followed by the yuan unit, into the
 * text views bound in initView. The invoice block keeps its layout visibility unless a lookup name
 * is present; in that case it is shown and filled with the company name and invoice amount.
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.tour2.OrderDetailActivity;
import com.torvolix.model.TOrder;
import com.torvolix.model.TOrderInfo;

public class OrderDetailFragment3 extends baseFragment {
	private TextView tvTotal;
	private TextView tvAdultFee2;
	private TextView tvChildFee2;
	private TextView tvLiveFee2;
	private TextView tvCompanyName;
	private TextView tvTicketNum;
	private TextView tvTicketPrice;
	private LinearLayout llTicket;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fm_tour_order3, container, false);
		return v;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tvTotal=(TextView) getView(R.id.tvTotal);
		tvAdultFee2=(TextView) getView(R.id.tvAdultFee2);
		tvChildFee2=(TextView) getView(R.id.tvChildFee2);
		tvLiveFee2=(TextView) getView(R.id.tvLiveFee2);
		tvCompanyName=(TextView) getView(R.id.tvCompanyName);
		tvTicketNum=(TextView) getView(R.id.tvTicketNum);
		tvTicketPrice=(TextView) getView(R.id.tvTicketPrice);
		llTicket = (LinearLayout) getView(R.id.llTicket);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getDatas() {
		// The cast requires the host to be OrderDetailActivity; any other host throws
		// ClassCastException here.
		TOrder order=((OrderDetailActivity)getActivity()).getOrder();
		TOrderInfo info=order.getOrderinfo();
		tvTotal.setText(info.getAmount()+"元");
		tvAdultFee2.setText(info.getAdultPrice()+"元");
		// A missing child price is shown as "0元". Plain string concatenation would otherwise print
		// "null元".
		if(info.getChildPrice() == null){
			tvChildFee2.setText("0元");
		}else{
			tvChildFee2.setText(info.getChildPrice()+"元");
		}
		String company = info.getLookUpName();
		// Only the empty string keeps the block as laid out. A null name also passes this check
		// and makes the block visible.
		if (!"".equals(company)){
			llTicket.setVisibility(View.VISIBLE);
			tvCompanyName.setText(company);
			tvTicketPrice.setText(info.getFpamuont()+"元");
		}
	}

	@Override
	public void onClick(View v){

	}

}
