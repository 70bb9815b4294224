/*
 * Shows the logged-in user's points history in a pull-to-refresh list. getDatas sends one Volley
 * string request through the shared queue from MyQueue and unwraps the body with
 * realOrNoDataUtil.touchData. Gson then parses it into JfMx records, which are appended to
 * listDatas before the adapter is notified. The progress dialog shown in initView is dismissed on
 * both success and error. MyAdapter draws listDatas, reusing a view holder for each recycled row.
 */
package com.torvolix.activity.integral;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.model.ma.JfMx;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.view.pullRefreshListView;
import com.torvolix.view.yyProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IntegralListActivity extends baseActivity implements OnClickListener {
	private ImageView ivLeft,ivRight;
	private TextView tvCenter;
	private pullRefreshListView listView;
	private MyAdapter adapter;
	/**
	 * Backing list shared by the response callback and MyAdapter. Responses are only appended, so
	 * rows from earlier calls stay in place.
	 */
	private List<JfMx> listDatas = new ArrayList<JfMx>();
	private RequestQueue queue;
	private yyProgressDialog yy;
	@Override
	protected int getContentViewID() {
		return R.layout.activity_integral_list;

}

	@Override
	protected void initView(Bundle savedInstanceState) {
		queue = MyQueue.getRequestQueueInstance(this);
		yy = new yyProgressDialog(this);
		// Shown before any request starts; both Volley callbacks dismiss it.
		yy.show();
		ivLeft = (ImageView) getView(R.id.ivLeft);
		ivRight = (ImageView) getView(R.id.ivRight);
		tvCenter = (TextView) getView(R.id.tvCenter);
		ivRight.setVisibility(View.GONE);
		tvCenter.setText("积分明细");
		
		listView = (pullRefreshListView) getView(R.id.lvIntegralMx);
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		ivLeft.setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
		
	}
	/**
	 * 请求积分明细，每次取6条
	 */
	@Override
	protected void getDatas() {
		// count=6 rows per request, from uGetPointId=0 with tag=1, for the logged-in user.
		String url = "http://192.168.0.11/ws/client/jifen.svc/selExPointByUseridpages?uGetPointId=0&tag=1&count=6&userid=" + LoginUtil.getUserId(this);
		StringRequest request = new StringRequest(url,new Listener<String>() {

			@Override
			public void onResponse(String response) {
				yy.dismiss();
				String jsondata = realOrNoDataUtil.touchData(getApplicationContext(), response, null);
				Gson gson = new Gson();
				// The anonymous TypeToken subclass captures the generic type ArrayList<JfMx>, so
				// Gson builds JfMx objects instead of generic maps.
				Type type = new TypeToken<ArrayList<JfMx>>(){}.getType();
				List<JfMx> data = gson.fromJson(jsondata, type);
				listDatas.addAll(data);
				// getCount reads listDatas.size(), so the list must be notified after adding for
				// the new rows to appear.
				adapter.notifyDataSetChanged();
			}
			
		},new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				yy.dismiss();
				
			}
			
		});
		queue.add(request);
		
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
	class MyAdapter extends BaseAdapter{
		private Context context;
		
		public MyAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return listDatas.size();
		}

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
			JfMx jfMx = listDatas.get(position);
			// Rows are inflated and their five TextViews found only when no recycled view is
			// given. Recycled rows get their holder back from the tag, which saves lookups while
			// scrolling.
			if(convertView == null){
				holder = new Viewholder();
				convertView = LayoutInflater.from(context).inflate(R.layout.integral_item, null);
				holder.tvMxDate = (TextView) convertView.findViewById(R.id.tvMxDate);
				holder.tvMxNum = (TextView) convertView.findViewById(R.id.tvMxNum);
				holder.tvMxFrom = (TextView) convertView.findViewById(R.id.tvMxFrom);
				holder.tvMxState = (TextView) convertView.findViewById(R.id.tvMxState);
				holder.tvMxAddressDate = (TextView) convertView.findViewById(R.id.tvMxAddressDate);
				convertView.setTag(holder);
			}else{
				holder = (Viewholder) convertView.getTag();
			}
			holder.tvMxDate.setText(jfMx.getTimes());
			holder.tvMxNum.setText(jfMx.getPoint());
			holder.tvMxFrom.setText(jfMx.getPointTypeId());
			holder.tvMxState.setText(jfMx.getStatus());
			// Puts the record id and its validity text in one field, separated by a space.
			holder.tvMxAddressDate.setText(jfMx.getuGetPointId()+" "+jfMx.getValid());
			return convertView;
		}
		
	}
	/**
	 * Holds the TextViews of one row so getView can fill a recycled row without searching it
	 * again.
	 */
	class Viewholder{
		private TextView tvMxDate;
		private TextView tvMxNum;
		private TextView tvMxFrom;
		private TextView tvMxState;
		private TextView tvMxAddressDate;
	}
}
