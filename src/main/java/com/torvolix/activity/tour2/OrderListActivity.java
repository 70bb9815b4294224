/*
 * Shows the signed-in user's day-tour orders as a paged pull-to-refresh list. Each request sends
 * the cursor held in id plus the user id. onRegisterBack appends the returned page to list, pushes
 * it to the adapter and moves the cursor to the last item's id. onRefresh rewinds the cursor and
 * empties both list and adapter before asking again. Load-more is switched on only after a
 * non-empty page and off after an empty or unusable reply, so paging stops by itself; tapping a
 * row opens its detail and the top-right text opens the search screen.
 */
package com.torvolix.activity.tour2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter2.OrderAdapter;
import com.torvolix.model.TourOrderItem;
import com.torvolix.model.shareManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的一日游订单列表，分页加载，点击查看订单详情，右上角查找订单
 */
public class OrderListActivity extends baseActivity implements
		AdapterView.OnItemClickListener, pullRefreshListView.PullRefreshListener {

	private pullRefreshListView plv;
	private TextView tvRight;
	private OrderAdapter adapter;
	private List<TourOrderItem> list;
	/**
	 * 列表类型，0为一日游订单
	 */
	private int type;
	private String userId;
	/**
	 * 分页的起始记录，"0"为第一页
	 */
	private String id;

	@Override
	protected int getContentViewID() {
		return R.layout.act_order_list;
	}

	@Override
	protected void getIntentInfo() {
		type = getIntent().getIntExtra("type", 0);
		userId = shareManager.getInstance(this).getUserId();
		list = new ArrayList<TourOrderItem>();
		// Starting at "0" asks for the first page; onRefresh resets the cursor to this same value.
		id = "0";
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTopView("我的订单");
		tvRight = (TextView) getView(R.id.tvTopRight);
		tvRight.setText("查找");
		tvRight.setVisibility(View.VISIBLE);
		plv = (pullRefreshListView) getView(R.id.plvOrderList);
		plv.setCanRefresh(true);
		// Load-more stays off until the first non-empty page arrives, so an account with no orders
		// never sends a second request.
		plv.setCanLoadMore(false);
		adapter = new OrderAdapter(this, type);
		plv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		tvRight.setOnClickListener(this);
		plv.setOnItemClickListener(this);
		plv.setPullRefreshListener(this);
	}

	@Override
	protected void getDatas() {
		requestData();
	}

	private void requestData() {
		// The cursor id is the only argument that changes between calls; every other argument is a
		// fixed value or the user id.
		executeRequest(urlBuilder.selDayOrderApp(id, "1", "10", userId, "", "", "-1", ""));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从详情返回时订单状态可能已变化，重新加载
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tvTopRight) {
			skip(OrderSearchActivity.class, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		// 位置从1开始（列表头）
		if (position < 1 || position > list.size()) {
			return;
		}
		skip("oid", list.get(position - 1).getOrderId(), OrderDetailActivity.class, false);
	}

	@Override
	public void onRefresh() {
		// Cursor, list and adapter are cleared together so the next reply starts a fresh first
		// page instead of being appended to the old rows.
		id = "0";
		list.clear();
		adapter.clear();
		requestData();
	}

	@Override
	public void onLoadMore() {
		requestData();
	}

	@Override
	public void onRegisterBack(String result) {
		super.onRegisterBack(result);
		// Both indicators are closed on every reply because this one callback answers both a
		// refresh and a load-more.
		plv.onRefreshComplete(new Date());
		plv.onLoadMoreComplete();
		String json = realOrNoDataUtil.touchData(this, result, null);
		// A null from touchData ends paging but leaves the rows already shown in place.
		if (json == null) {
			plv.setCanLoadMore(false);
			return;
		}
		Type t = new TypeToken<ArrayList<TourOrderItem>>() {
		}.getType();
		List<TourOrderItem> data = new Gson().fromJson(json, t);
		if (data.size() == 0) {
			plv.setCanLoadMore(false);
			// The toast appears only when the very first page is empty, not when a later page runs
			// out.
			if (list.size() == 0) {
				toastUtil.showLong(this, "您还没有订单哦");
			}
		} else {
			plv.setCanLoadMore(true);
			list.addAll(data);
			adapter.changeData(list);
			// Example: after a page whose last order has id "57", the next load-more sends "57" as
			// the cursor.
			id = list.get(list.size() - 1).getId();
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		super.onRegisterBackFail(code);
		// The cursor and load-more state are left untouched on failure, so pulling again repeats
		// the same request.
		plv.onRefreshComplete(new Date());
		plv.onLoadMoreComplete();
		toastUtil.showLong(this, "网络不给力哦！");
	}
}
