/*
 * Lists tour orders for the stored user id, filtered by a status code picked in a RadioGroup,
 * through the hooks of baseActivity: getContentViewID supplies the layout, initView finds views,
 * setListener attaches handlers and getDatas issues the request. A checked-button change empties
 * the adapter, drops any pending task, sets struts and calls getDatas again. onRegisterBack parses
 * the reply into tourOlist items and appends them to the adapter. A tapped row stores its order id
 * in datas.orderId before tourOrderActivity starts, so the id travels through that shared field
 * rather than the intent.
 */
package com.torvolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.tour.tourOrderActivity;
import com.torvolix.adapter.tourOlistAdapter;
import com.torvolix.datas;
import com.torvolix.model.shareManager;
import com.torvolix.model.tourOlist;
import com.torvolix.task.asyncTask;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class tourOlistActivity extends baseActivity implements View.OnClickListener,
		asyncTask.OnRegisterBackListener, pullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {

	private pullRefreshListView listView;
	private tourOlistAdapter tourOlistAdapter;
	private ImageView back, menu;
	private TextView title, emptyView;
	private shareManager shar;
	private String struts = "0", userId, cut;
	private asyncTask asyncTask;
	private RadioGroup rg;
	/**
	 * Keeps the items of the last parsed reply; the rows shown are those appended to the adapter's
	 * data.
	 */
	private List<tourOlist> list;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_tour_olist;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		listView = (pullRefreshListView) findViewById(R.id.tourOlistView);
		listView.setPullRefreshListener(this);
		listView.setCanRefresh(false);
		listView.setCanLoadMore(false);
		emptyView = (TextView) findViewById(R.id.emptyView);
		tourOlistAdapter = new tourOlistAdapter(this);
		// The list shows emptyView whenever the adapter has no rows, for example right after a
		// filter change clears it.
		listView.setEmptyView(emptyView);
		listView.setAdapter(tourOlistAdapter);
		listView.setOnItemClickListener(this);
		back = (ImageView) findViewById(R.id.ivLeft);
		title = (TextView) findViewById(R.id.tvCenter);
		menu = (ImageView) findViewById(R.id.ivRight);
		rg = (RadioGroup) getView(R.id.rgOList);
		shar = shareManager.getInstance(this);
		title.setText("一日游订单");
		menu.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	protected void getDatas() {
		String url = urlBuilder.getOrderList(shar.getUserId(), struts);
		// Unlike listDate in the hotel screen, this never cancels a running task: while asyncTask
		// is set the call does nothing, so onCheckedChanged clears the field before calling it.
		if (asyncTask == null) {
			asyncTask = new asyncTask(this, url);
			asyncTask.setOnRegisterBackListener(this);
			asyncTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clearing first keeps rows of the previous status from mixing with the newly appended
		// ones.
		tourOlistAdapter.cleanList();
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		}
		// An unmatched id leaves struts unchanged, so the request repeats the previous filter.
		switch (checkedId) {
		case R.id.rbPayed:
			struts = "2";
			break;
		case R.id.rbAll:
			struts = "0";
			break;
		case R.id.rbNoPay:
			struts = "1";
			break;
		case R.id.rbFinish:
			struts = "3";
			break;
		default:
			break;
		}
		getDatas();
	}

	@Override
	public void onRegisterBack(String result) {
		// Releasing the task here lets the next getDatas call pass its null check and start a new
		// request.
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		}

		// A null result from touchData leaves the adapter as it is, so the empty view stays
		// visible if it was cleared.
		String json = realOrNoDataUtil.touchData(this, result, "tourOlist.txt");
		if (json != null) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<ArrayList<tourOlist>>() {
			}.getType();
			list = gson.fromJson(json, type);
			tourOlistAdapter.getData().addAll(list);
			tourOlistAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		// The toast shows only when asyncTask is already null and code is not 200; otherwise the
		// task is simply released.
		if (asyncTask != null) {
			asyncTask.cancel(true);
			asyncTask = null;
		} else {
			if (code != 200) {
				Toast.makeText(tourOlistActivity.this,
						getString(R.string.netFail), Toast.LENGTH_SHORT).show();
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
		// The position is shifted down by one before lookup, so position 1 selects adapter item 0.
		tourOlist json = tourOlistAdapter.getItem(position - 1);
		String orderId = json.getOrderId();
		datas.orderId = orderId;

		Intent intent = new Intent(tourOlistActivity.this, tourOrderActivity.class);
		startActivity(intent);
	}

}
