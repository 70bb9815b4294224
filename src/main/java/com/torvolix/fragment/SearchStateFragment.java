/*
 * Shows the user's orders filtered by status, chosen with a radio group. Each status change maps
 * the checked button to a status code, empties the list and adapter, and calls getDatas, which
 * restarts paging from id "0". onRegisterBack appends each page and advances the id cursor, and
 * onLoadMore requests the next page with the same status. Date and order-number filters are always
 * sent empty. Tapping a row opens OrderDetailActivity for that order.
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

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

public class SearchStateFragment extends baseFragment implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, pullRefreshListView.PullRefreshListener {

	private RadioGroup rgOrderList;
	private pullRefreshListView plvOrderList;
	private String userId;//用户Id
	private String id;//纪录的起始位置
	private String tag;//获取下几条数据
	private String count;//每次获取的数量
	private String beginDate;//开始日期
	private String endDate;//结束日期
	private String orderStatuId;//订单状态
	private String orderId;//订单号
	private int type;//列表类型,0-订单查询
    private List list;
	private OrderAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_search_orderstate, container,
				false);
		return v;
	}

	@Override
	protected void getIntentInfo() {
		super.getIntentInfo();
		id = "0";
		tag = "1";//初始化数据为1即可
		count = "10";
		userId = shareManager.getInstance(activity).getUserId();
		beginDate = "";
		endDate = "";
		// Starts at "0", the same code the unpaid button sets, so the first load matches that
		// status.
		orderStatuId = "0";
		orderId = "";
		list = new ArrayList();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		rgOrderList = (RadioGroup) getView(R.id.rgState);
		plvOrderList = (pullRefreshListView) getView(R.id.plvOrderList2);
		//暂不需要刷新
		plvOrderList.setCanRefresh(false);
		plvOrderList.setCanLoadMore(false);
		adapter = new OrderAdapter(activity,datas.listType);
		plvOrderList.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		rgOrderList.setOnCheckedChangeListener(this);
		plvOrderList.setPullRefreshListener(this);
		plvOrderList.setOnItemClickListener(this);
	}

	@Override
	protected void getDatas() {
		// Resetting id makes this always fetch the first page for the current status.
		id = "0";
		executeRequest(urlBuilder.selDayOrderApp(id, tag, count, userId,
				beginDate, endDate, orderStatuId,orderId));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		//暂不需要刷新
	}

	@Override
	public void onLoadMore() {
		// Sends the same query as getDatas but keeps id, so it continues after the last loaded
		// row.
		executeRequest(urlBuilder.selDayOrderApp(id, tag, count, userId,
				beginDate, endDate, orderStatuId,orderId));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id outside these cases leaves orderStatuId unchanged, so the same status is fetched
		// again.
		switch (checkedId) {
		case R.id.rbNopay:
			orderStatuId = "0";
			break;
		case R.id.rbPayed:
			orderStatuId = "1";
			break;
		case R.id.rbRefund:
			orderStatuId = "2";
			break;
		case R.id.rbCancel:
			orderStatuId = "3";
			break;
		}
		// Clearing first means the reload replaces the old status's rows instead of adding to
		// them.
		list.clear();
		adapter.clear();
		getDatas();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (type == 0) {
			// List index 0 matches row position 1, so a tap on the first row reads list.get(0).
			String oid =((TourOrderItem) list.get(position-1)).getOrderId();//位置从1开始
			skip("oid", oid, OrderDetailActivity.class, false);
		}
	}

	@Override
	public void onRegisterBack(String result) {
		super.onRegisterBack(result);
		plvOrderList.onRefreshComplete(null);
		plvOrderList.onLoadMoreComplete();
		// Load-more is turned on before parsing and turned off again below when the response is
		// null or an empty page.
		plvOrderList.setCanLoadMore(true);
		String json = realOrNoDataUtil.touchData(activity, result, null);
		if (json == null) {
			//获取数据失败或为空的情况，不需要操作数据
			plvOrderList.setCanLoadMore(false);
		}else{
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
					// For example, after a page of ten rows the tenth row's id becomes id and is
					// sent with the next onLoadMore.
					id=((TourOrderItem)list.get(list.size()-1)).getId();
				}
			}
		}
	}

}
