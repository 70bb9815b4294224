/*
 * Starts an order search by number. On confirm, the trimmed input becomes datas.orderid and the
 * date range in datas is emptied. OrderSearchActivity then switches to the list fragment, which
 * reads those values.
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.torvolix.R;
import com.torvolix.activity.tour2.OrderSearchActivity;
import com.torvolix.datas;
import com.torvolix.util.toastUtil;

public class SearchNumFragment extends baseFragment {
	private EditText etNum2;
	private Button btnConfirm7;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_search_ordernum, container,
				false);
		return v;
	}

	@Override
	protected void getIntentInfo() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		etNum2=(EditText) getView(R.id.etNum2);
		btnConfirm7=(Button) getView(R.id.btnConfirm7);
		
	}

	@Override
	protected void setListener() {
		btnConfirm7.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String num=etNum2.getText().toString().trim();
		if("".equals(num)){
			// An empty entry only shows a toast and leaves datas unchanged.
			toastUtil.showLong(activity, "请输入订单号");
		}else{
			datas.orderid=num;
			// Emptying the dates makes the list query by number alone. It also changes the
			// criteria key the list compares in onResume, so the list reloads.
			datas.beginDate = "";
			datas.endDate = "";
			((OrderSearchActivity)getActivity()).skipListFragment();
		}
	}

}
