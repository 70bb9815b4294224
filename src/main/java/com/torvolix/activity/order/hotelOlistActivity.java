/*
 * Shows the hotel orders for the user id held by shareManager in a pull-refresh list, filtered by
 * a status code chosen with five radio buttons. onCreate finds the views and wires listeners, then
 * listDate requests the list for the current code through asyncTask. onRegisterBack turns the
 * reply into hotelList items and appends them to the adapter. Each filter click empties the
 * adapter, sets struts and requests again, so earlier rows are dropped first. Tapping a row stores
 * its order id in the shared datas.hotelOrderId field and opens hotelOrderActivity without extras.
 */
package com.torvolix.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.hotel.hotelOrderActivity;
import com.torvolix.adapter.hotelOlistAdapter;
import com.torvolix.datas;
import com.torvolix.model.hotelList;
import com.torvolix.model.shareManager;
import com.torvolix.task.asyncTask;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class hotelOlistActivity extends Activity implements View.OnClickListener,asyncTask.OnRegisterBackListener,pullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener{

	private pullRefreshListView listView;
	private hotelOlistAdapter hotelOlistAdapter;
	private RadioButton allBt,joinBt,noBgBt,endBt,cancelBt;
	private ImageView back,menu;
	private TextView title;
	private shareManager shar;
	/**
	 * struts is the status code sent with each request; it starts at "0", the same code the all
	 * button sets, so the first load matches that filter.
	 */
	private String struts = "0",userId,cut;
	private asyncTask asyncTask;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_olist);
		init();
		setListener();
		listDate();
	}
	private void init() {
		listView = (pullRefreshListView) findViewById(R.id.hotelOlistView);
		listView.setPullRefreshListener(this);
		// Both pull gestures are disabled here, which fits the empty onRefresh and onLoadMore
		// bodies below.
		listView.setCanRefresh(false);
		listView.setCanLoadMore(false);
		hotelOlistAdapter = new hotelOlistAdapter(this);
		listView.setAdapter(hotelOlistAdapter);
		listView.setOnItemClickListener(this);
		back = (ImageView) findViewById(R.id.ivLeft);
		title = (TextView) findViewById(R.id.tvCenter);
		menu = (ImageView) findViewById(R.id.ivRight);
		allBt = (RadioButton) findViewById(R.id.allBt);
		joinBt = (RadioButton) findViewById(R.id.joinBt);
		// These four labels are set in code, so the text shown on those buttons comes from here.
		joinBt.setText("处理中");
		noBgBt = (RadioButton) findViewById(R.id.noBgBt);
		noBgBt.setText("未入住");
		endBt = (RadioButton) findViewById(R.id.endBt);
		endBt.setText("确认");
		cancelBt = (RadioButton) findViewById(R.id.cancelBt);
		cancelBt.setText("取消");
		shar = shareManager.getInstance(this);
		title.setText("酒店订单");
		menu.setVisibility(View.GONE);
	}
	private void setListener() {
		back.setOnClickListener(this);
		allBt.setOnClickListener(this);
		joinBt.setOnClickListener(this);
		noBgBt.setOnClickListener(this);
		endBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
	}
	/**
	 * Builds the list URL from the stored user id and the current struts value, then runs a single
	 * background request for it.
	 */
	private void listDate() {
		String url = urlBuilder.getHotelOlist(shar.getUserId(), struts);
		// Only one request runs at a time. While asyncTask is non-null a further call cancels
		// the pending one first, and both callbacks reset it to null to allow the next one.
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		}
		if (asyncTask == null) {
			asyncTask = new asyncTask(this, url);
			asyncTask.setOnRegisterBackListener(this);
			asyncTask.execute();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every filter case empties the adapter before loading, because onRegisterBack appends to
		// the adapter's data rather than replacing it.
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.allBt:
			hotelOlistAdapter.clean();
			struts = "0";
			listDate();
			break;
		case R.id.joinBt:
			hotelOlistAdapter.clean();
			struts = "1";
			listDate();
			break;
		case R.id.noBgBt:
			hotelOlistAdapter.clean();
			struts = "6";
			listDate();
			break;
		case R.id.endBt:
			hotelOlistAdapter.clean();
			struts = "2";
			listDate();
			break;
		case R.id.cancelBt:
			hotelOlistAdapter.clean();
			struts = "5";
			listDate();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRegisterBack(String result) {
		// The finished task is released so the next listDate call starts a fresh request.
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		}
		
		// touchData receives the raw reply and the name hotelList.txt and yields the JSON to
		// parse; on null nothing is added and the list keeps its current rows.
		String json = realOrNoDataUtil.touchData(this, result, "hotelList.txt");
		if (json != null) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass captures the generic ArrayList<hotelList> type, so
			// Gson builds typed hotelList items.
			java.lang.reflect.Type type = new TypeToken<ArrayList<hotelList>>()
			{}.getType();
			List<hotelList> list = gson.fromJson(json, type);
			hotelOlistAdapter.getData().addAll(list);
			hotelOlistAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRegisterBackFail(int code) {
		// The failure toast appears only when no task is referenced and code is not 200; a failure
		// arriving while asyncTask is set just clears it silently.
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		}else{
			if (code!=200) {
				Toast.makeText(hotelOlistActivity.this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The clicked position is shifted down by one before indexing the adapter, so position 1
		// maps to adapter item 0.
		hotelList json = hotelOlistAdapter.getItem(position - 1);
		String orderId = json.getOrderId();
		datas.hotelOrderId = orderId;
		Intent intent = new Intent(hotelOlistActivity.this, hotelOrderActivity.class);
		startActivity(intent);
	}
}
