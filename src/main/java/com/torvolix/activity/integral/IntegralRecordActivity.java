/*
 * Shows the signed-in user's points exchange records in a pull-to-refresh list. initView builds
 * the title bar, attaches the adapter and shows a progress dialog. getDatas then sends one Volley
 * string request, parses the reply with Gson into JfDetail groups, and flattens each group's Info
 * entries into infoData, which MyAdapter reads directly. getDatas uses the queue, dialog and
 * adapter that initView creates, so it depends on initView having run first. Tapping a row opens
 * ExchangeDetailActivity with that row's order id.
 */
package com.torvolix.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.torvolix.model.ma.Info;
import com.torvolix.model.ma.JfDetail;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.imageManager;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.view.pullRefreshListView;
import com.torvolix.view.yyProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换记录
 */
public class IntegralRecordActivity extends baseActivity implements View.OnClickListener {
	
	private ImageView ivLeft,ivRight;
	private TextView tvCenter;
	
	private  pullRefreshListView listView;
	
	private RequestQueue queue;
	
	private yyProgressDialog yy;
	
	private MyAdapter adapter;
	/**
	 * Backs both the adapter and the item click handler, and list positions map onto it in order.
	 * The shown code only ever appends to it.
	 */
	private List<Info> infoData=new ArrayList<Info>();
	private String orderId;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_integral_record;
	}

	@Override
	protected void initView(Bundle saveInstanceState) {
		ivLeft=(ImageView) getView(R.id.ivLeft);
		ivRight=(ImageView) getView(R.id.ivRight);
		tvCenter=(TextView) getView(R.id.tvCenter);
		
		ivRight.setVisibility(View.GONE);
		tvCenter.setText("兑换记录");
		
		listView=(pullRefreshListView) getView(R.id.lvGralRecord);
		
		adapter=new MyAdapter(IntegralRecordActivity.this);
		listView.setAdapter(adapter);
		
		queue=MyQueue.getRequestQueueInstance(this);
		yy=new yyProgressDialog(this);
		// The dialog stays up until the request in getDatas ends, because both the success
		// listener and the error listener dismiss it.
		yy.show();
		
	}

	@Override
	protected void setListener() {
		ivLeft.setOnClickListener(this);
		//设置listview 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(IntegralRecordActivity.this, ExchangeDetailActivity.class);
				// The list position also counts header views, so subtracting getHeaderViewsCount
				// maps it to an infoData index; with one header, position 1 reads infoData.get(0).
				intent.putExtra("orderId", infoData.get(position - listView.getHeaderViewsCount()).getOrderId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void getIntentInfo() {

	}

	@Override
	protected void getDatas() {

		// The user id comes from LoginUtil, and every other query value is fixed in the string.
		String url="http://192.168.0.11/ws/client/jifen.svc/selchOrderbyUserId?id=0&tag=1&count=2&userid=" + LoginUtil.getUserId(this) + "&userName=&goodsName=&TimeStart=&TimeEnd=&orderStatuId=3";
		
		StringRequest request=new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				yy.dismiss();
				
				// The raw reply goes through realOrNoDataUtil.touchData, and its result is the
				// text that Gson parses.
				String jsondata = realOrNoDataUtil.touchData(getApplicationContext(), response, null);
				
				Gson gson=new Gson();
				// The TypeToken keeps the generic element type, so Gson builds JfDetail objects
				// rather than untyped maps.
				Type type=new TypeToken<ArrayList<JfDetail>>(){}.getType();
				List<JfDetail> data=gson.fromJson(jsondata, type);
				
				// Flattens the nested records in order: two JfDetail entries holding 2 and 3 Info
				// items add five rows.
				for(int i=0;i<data.size();i++){
					List<Info> info=new ArrayList<Info>();
					JfDetail jd=data.get(i);
					info=jd.getInfo();
					for(int j=0;j<info.size();j++){
						Info in=info.get(j);
						infoData.add(in);//将每条记录的info添加到infoData
					}
				}
				// Without this call the list would not redraw after the new rows are appended.
				adapter.notifyDataSetChanged();
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure only the dialog is closed, and the list keeps whatever rows it
				// already had.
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
	
	//自定义adapter适配器
	class MyAdapter extends BaseAdapter{
		
		private Context context;
		
		public MyAdapter(Context context){
			this.context=context;
		}
		
		@Override
		public int getCount() {
			// The row count is exactly infoData's size, so getView's positions always index into
			// it.
			return infoData.size();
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
			
			Viewholder holder=null;
			Info in=infoData.get(position);
			// A row is inflated only when no recycled view is offered; a recycled view carries its
			// Viewholder in its tag, which skips the findViewById calls.
			if(convertView==null){
				holder=new Viewholder();
				convertView=LayoutInflater.from(context).inflate(R.layout.integral_record_item, null);
				holder.ivExcPic=(ImageView) convertView.findViewById(R.id.ivExcPic);
				holder.tvExcTitle=(TextView) convertView.findViewById(R.id.tvExcTitle);
				holder.tvExcNumber=(TextView) convertView.findViewById(R.id.tvExcNumber);
				holder.tvExcGoodsId=(TextView) convertView.findViewById(R.id.tvExcGoodsId);
				convertView.setTag(holder);
			}else{
				holder=(Viewholder) convertView.getTag();
			}
							
			imageManager.loadImage(in.getUrl(), holder.ivExcPic);
			holder.tvExcTitle.setText(in.getGoodsname());
			String jifen=in.getJifen();
			//去掉小数部分，没有小数点时原样显示
			int dot=jifen.indexOf(".");
			String number=dot>=0 ? jifen.substring(0, dot) : jifen;
			holder.tvExcNumber.setText(number);
			holder.tvExcGoodsId.setText(in.getOrderId());
			
			orderId=in.getOrderId();
			
			return convertView;
		}
	}
	class Viewholder{
		private ImageView ivExcPic;
		private TextView tvExcTitle,tvExcNumber,tvExcGoodsId;//标题，积分数值，商品编号
	}
	

}
