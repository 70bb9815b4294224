/*
 * Lists points-redemption records: each row shows the item name, the part of its time before the
 * first space, a redemption status, the points, the order number, the recipient and an item image.
 * Rows are recycled through a tagged ViewHolder. Images load through the shared ImageLoader, with
 * one placeholder for loading, empty URL and failure. The list is kept by reference, and neither
 * setData nor clean sends a change notification.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolix.R;
import com.torvolix.image.adapterAsyncImageLoader;
import com.torvolix.model.integralData;

import java.util.ArrayList;
import java.util.List;

public class integralAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.hotellistmoren)
			.showImageForEmptyUri(R.drawable.hotellistmoren)
			.showImageOnFail(R.drawable.hotellistmoren).cacheInMemory()
			.cacheOnDisc().build();
	private adapterAsyncImageLoader mImageLoader;
	public integralAdapter(Context context) {
		this.context = context;
		listTour = new ArrayList<integralData>();
		mImageLoader = new adapterAsyncImageLoader(context, null);
	}

	/**
	 * Empties the list in place; no observer is notified here.
	 */
	public void clean() {
		listTour.clear();
	}

	@Override
	public int getCount() {
		return listTour.size();
	}

	@Override
	public integralData getItem(int position) {
		return listTour.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(null==convertView){
			convertView=LayoutInflater.from(context).inflate(R.layout.integral_list_item, null);
			viewHolder=new ViewHolder();
			viewHolder.integralImg=(ImageView) convertView.findViewById(R.id.sideImage);
			viewHolder.integralPic=(TextView) convertView.findViewById(R.id.integralPic);
			viewHolder.integralTime=(TextView) convertView.findViewById(R.id.integralTime);
			viewHolder.integralStruts=(TextView) convertView.findViewById(R.id.integralStruts);
			viewHolder.integralGral=(TextView) convertView.findViewById(R.id.integralGral);
			viewHolder.inteOrderId=(TextView) convertView.findViewById(R.id.inteOrderId);
			viewHolder.inteName=(TextView) convertView.findViewById(R.id.inteName);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		integralData json=getItem(position);
		viewHolder.integralPic.setText(json.getName());
		
		// Only the text before the first space is shown, so a date followed by a clock time shows
		// just the date, and a value with no space is shown whole.
		String[] timestr=json.getTime().split(" ");
		viewHolder.integralTime.setText(timestr[0]);
		
		// Codes 0, 1 and 2 show not redeemed, redeemed and expired. Other codes leave the previous
		// text on a recycled row, and a non-numeric code throws NumberFormatException.
		int struts=Integer.parseInt(json.getStruts());
		switch (struts) {
		case 0:
			viewHolder.integralStruts.setText("未兑换");
			break;
		case 1:
			viewHolder.integralStruts.setText("已兑换");
			break;
		case 2:
			viewHolder.integralStruts.setText("已过期");
			break;
		}
		viewHolder.integralGral.setText(json.getGral());
		
		// Order number and recipient get label prefixes; the points value is shown as it is.
		viewHolder.inteOrderId.setText("兑换订单号："+json.getOrderId());
		viewHolder.inteName.setText("收件人："+json.getNiceName());
		
		// The item image loads asynchronously into the recycled ImageView, with the placeholder
		// from opts.
		ImageLoader.getInstance().displayImage(json.getPic(),
				viewHolder.integralImg, opts);
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView integralPic,integralTime,integralStruts,integralGral,inteOrderId,inteName;
		ImageView integralImg;
	}
	
	/**
	 * listTour 用于存储数据适配到 Item 对应的控件
	 */
	private List<integralData> listTour;
	
	public void setData(List<integralData> listTour){
		this.listTour=listTour;
	}
	
	public List<integralData> getData(){
		return listTour;
	}
}
