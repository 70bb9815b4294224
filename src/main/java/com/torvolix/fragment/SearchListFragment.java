/*
 * Lists orders matching the criteria that the date or number search fragments left in datas, ten
 * per request. onResume compares those criteria with the ones last used. When they differ, or
 * nothing has loaded yet, it clears the list and requests the first page. onRegisterBack appends
 * each page and moves the id cursor to the last item's id, which onLoadMore sends for the next
 * page. Tapping a row opens OrderDetailActivity with that order's id.
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.tour2.OrderDetailActivity;
import com.torvolix.adapter2.OrderAdapter;
import com.torvolix.datas;
import com.torvolix.model.TourOrderItem;
import com.torvolix.model.shareManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the result of the search prepared by the date or number fragment, read from datas on each
 * resume. Paging runs forward only; pull-to-refresh is off.
 */
public class SearchListFragment extends baseFragment implements
		AdapterView.OnItemClickListener, pullRefreshListView.PullRefreshListener {
	private pullRefreshListView plvOrderList;
	private OrderAdapter adapter;
	private String userId;//用户Id
	private String id;//纪录的起始位置
	private String tag;//获取下几条数据
	private String count;//每次获取的数量
	private String beginDate;//开始日期
	private String endDate;//结束日期
	private String orderStatuId;//订单状态
	private String orderId;//订单号
	private int type;//列表类型,0-订单查询
    /**
     * Mirrors the adapter's data; onItemClick indexes into it by row.
     */
    private List list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_search_orderlist, container,
				false);
		return v;
	}

	@Override
	protected void getIntentInfo() {
		super.getIntentInfo();
		// The initial "0" makes the first onResume issue a query.
		id = "0";
		tag = "1";//初始化数据为1即可
		count = "10";
		userId = shareManager.getInstance(activity).getUserId();
		beginDate = datas.beginDate;
		endDate = datas.endDate;
		// Status "-1" is sent with every query from this list.
		orderStatuId = "-1";
		orderId = datas.orderid;
		list = new ArrayList();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		plvOrderList = (pullRefreshListView) getView(R.id.plvOrderList3);
		plvOrderList.setCanRefresh(false);
		// Load-more stays off until a response carries data.
		plvOrderList.setCanLoadMore(false);
		adapter = new OrderAdapter(activity,datas.listType);
		plvOrderList.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		plvOrderList.setOnItemClickListener(this);
		plvOrderList.setPullRefreshListener(this);
	}

	@Override
	protected void getDatas() {
		
	}
	@Override
	public void onResume() {
		// 查询条件变化时从第一页重新查询；条件不变（如从详情返回）时保留已加载的列表
		if ("0".equals(id) || !(datas.beginDate + "|" + datas.endDate + "|" + datas.orderid).equals(beginDate + "|" + endDate + "|" + orderId)) {
			beginDate = datas.beginDate;
			endDate = datas.endDate;
			orderId = datas.orderid;
			id = "0";
			// The local list and the adapter are both emptied so the new first page is not
			// appended to the old results.
			list.clear();
			adapter.clear();
			executeRequest(urlBuilder.selDayOrderApp(id, tag, count, userId,
					beginDate, endDate, orderStatuId,orderId));
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(type==0){
			// List index 0 matches row position 1, so a tap on the first row reads list.get(0).
			String oid = ((TourOrderItem)list.get(position-1)).getOrderId();//位置从1开始
			skip("oid", oid,OrderDetailActivity.class, false);
		}
	}

	@Override
	public void onRegisterBack(String result) {
		super.onRegisterBack(result);
		// Both indicators are ended whatever the outcome, so the view also leaves its loading
		// state when a request fails.
		plvOrderList.onRefreshComplete(null);
		plvOrderList.onLoadMoreComplete();
		String json = realOrNoDataUtil.touchData(activity, result, null);
		// touchData yields null for failed or empty responses; load-more is then disabled so no
		// further page is requested.
		if (json == null) {
			//获取数据失败或为空的情况，不需要操作数据
			plvOrderList.setCanLoadMore(false);
		}else{
			plvOrderList.setCanLoadMore(true);
			Gson gson = new Gson();
			if(type==0){
				//解析数据
				java.lang.reflect.Type type = new TypeToken<ArrayList<TourOrderItem>>() {
				}.getType();
				List<TourOrderItem> data = gson
						.fromJson(json, type);
				if (data.size() == 0) {
					//数据为空
					plvOrderList.setCanLoadMore(false);
				} else {
					list.addAll(data);
					adapter.changeData(list);
					// The last item's id becomes the cursor that the next onLoadMore sends.
					id=((TourOrderItem)list.get(list.size()-1)).getId();
				}
			}
		}
	}

	@Override
	public void onLoadMore() {
		//加载更多数据
		executeRequest(urlBuilder.selDayOrderApp(id, tag, count, userId,
				beginDate, endDate, orderStatuId,orderId));
	}

	@Override
	public void onRefresh() {
		//这边先不需要做刷新
	}
}
