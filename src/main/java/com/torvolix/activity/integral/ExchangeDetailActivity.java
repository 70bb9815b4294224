/*
 * Shows one points-exchange order and its goods. getIntentInfo reads orderId, and getDatas puts it
 * in the request URL and sends a Volley request through the shared queue. The response passes
 * through realOrNoDataUtil.touchData and is parsed by Gson into OrderDetail objects appended to
 * listDatas. The order-level header views are filled from the first element, and MyAdapter draws
 * one row per element in MyListView. The progress dialog opened in initView is closed on both
 * success and error.
 */
package com.torvolix.activity.integral;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.model.ma.OrderDetail;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.view.ma.MyListView;
import com.torvolix.view.yyProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExchangeDetailActivity extends baseActivity implements View.OnClickListener{
	private ImageView ivLeft;
	private ImageView ivRight;
	private TextView tvCenter;
	private TextView tvIntegral2;
	private TextView tvOrderState;
	private TextView tvOrderIdDetail;
	private TextView tvExchageDate;
	private TextView tvPrizeName;
	private TextView tvPrizeCount;
	private TextView tvPrizeIntegral;
	private TextView tvLinkman;
	private TextView tvLinkPhone;
	private MyListView listview;
	private RequestQueue queue;
	private MyAdapter adapter;
	private String orderId;
	private yyProgressDialog yy;
	/**
	 * Shared by the response callback, which appends to it, and MyAdapter, which reads it by
	 * position; it is never cleared, so a repeated response would add rows.
	 */
	private List<OrderDetail> listDatas = new ArrayList<OrderDetail>();
	@Override
	protected int getContentViewID() {
		return R.layout.activity_change_detail;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ivLeft = (ImageView) getView(R.id.ivLeft);
		ivRight = (ImageView) getView(R.id.ivRight);
		tvCenter = (TextView) getView(R.id.tvCenter);
		tvCenter.setText("兑换详情");
		ivRight.setVisibility(View.GONE);
		tvIntegral2 = (TextView)getView(R.id.tvIntegral2);
		tvOrderState = (TextView)getView(R.id.tvOrderState);	
		tvOrderIdDetail = (TextView)getView(R.id.tvOrderIdDetail);
		tvExchageDate = (TextView)getView(R.id.tvExchageDate);
		tvPrizeName = (TextView)getView(R.id.tvPrizeName);
		tvPrizeCount  = (TextView)getView(R.id.tvPrizeCount);
		tvPrizeIntegral = (TextView)getView(R.id.tvPrizeIntegral);
		tvLinkman = (TextView)getView(R.id.tvLinkman);
		tvLinkPhone = (TextView)getView(R.id.tvLinkPhone);
		listview = (MyListView)getView(R.id.lvOderDetail);
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		queue = MyQueue.getRequestQueueInstance(this);
		// Shown before the request is sent; both listeners in getDatas dismiss it.
		yy=new yyProgressDialog(this);
		yy.show();
	}

	@Override
	protected void setListener() {
		ivLeft.setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
		orderId = getIntent().getStringExtra("orderId");
		toastUtil.showLong(this, orderId);
	}

	@Override
	protected void getDatas() {
		// orderId is only set in getIntentInfo, so this URL depends on that having run first.
		String url = "http://192.168.0.11/ws/client/jifen.svc/selOrGoodsByOrderidApp?strorderid=" + orderId;
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				yy.dismiss();
				String jsondata=realOrNoDataUtil.touchData(getApplicationContext(), arg0, null);
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type ArrayList<OrderDetail>,
				// so Gson builds OrderDetail elements instead of generic maps.
				Type type = new TypeToken<ArrayList<OrderDetail>>() {}.getType();
				List<OrderDetail> data = gson.fromJson(jsondata, type);
				// An empty array leaves the header views and the list as they were.
				if (data.size() != 0) {
					listDatas.addAll(data);
					// Status, order id, time, contact name and phone are read from the first
					// element only; the other elements feed only the list rows.
					OrderDetail order = listDatas.get(0);
					tvOrderState.setText(order.getOrderStatuName());
					tvOrderIdDetail.setText(order.getOrderId());
					tvExchageDate.setText(order.getChOrderTime());
					tvLinkman.setText(order.getName());
					tvLinkPhone.setText(order.getTel());
					// Tells the list to read getCount again and redraw with the appended rows.
					adapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				yy.dismiss();
			}
		});
		queue.add(request);
	}
	/**
	 * Holds the four row text views so a recycled row reuses them through its tag instead of
	 * calling findViewById again.
	 */
	class Viewholder {
		private TextView tvPrizeName;
		private TextView tvPrizeCount;
		private TextView tvPrizeIntegral;
		private TextView tvTransport2;
	}
	class MyAdapter extends BaseAdapter {
		private Context context;
		public MyAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return listDatas.size();
		}
		/**
		 * Returns null and getItemId returns 0; getView reads listDatas by position itself and
		 * does not go through these.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder = null;
			OrderDetail order = listDatas.get(position);
			// A new row is inflated only when no recycled view is passed in; otherwise the holder
			// stored in its tag is reused and only the texts change.
			if (convertView == null) {
				holder = new Viewholder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_change_detail_item, null);
				holder.tvPrizeName = (TextView) convertView.findViewById(R.id.tvPrizeName);
				holder.tvPrizeCount = (TextView) convertView.findViewById(R.id.tvPrizeCount);
				holder.tvPrizeIntegral  = (TextView) convertView.findViewById(R.id.tvPrizeIntegral );
				holder.tvTransport2 = (TextView) convertView.findViewById(R.id.tvTransport2);
				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}
			holder.tvPrizeName.setText(order.getGoodsname());
			holder.tvPrizeCount.setText(order.getCounts());
			holder.tvPrizeIntegral.setText(order.getJifen());
			holder.tvTransport2.setText(order.getSendtype());
			return convertView;
		}
	}
	@Override
	public void onClick(View v) {
		// Only the left back image is wired to this listener, and it closes the screen.
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
		break;
		}
	}
}
