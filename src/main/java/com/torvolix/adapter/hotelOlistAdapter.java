/*
 * Lists hotel orders: each row shows the hotel name, the price after a yuan sign, the room type,
 * the check-in, check-out and booking dates, and a status label. Rows are recycled through a
 * tagged ViewHolder. The backing list is kept by reference: setData swaps it without notifying
 * observers, while clean empties it in place and notifies.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.model.hotelList;
import com.torvolix.util.textUtil;

import java.util.ArrayList;
import java.util.List;

public class hotelOlistAdapter extends BaseAdapter {
	private Context context;
	public hotelOlistAdapter(Context context) {
		this.context = context;
		listTour = new ArrayList<hotelList>();
	}

	public void clean() {
		// Removing the list from itself deletes every element, the same result as clear().
		listTour.removeAll(listTour);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listTour.size();
	}

	@Override
	public hotelList getItem(int position) {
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
			convertView=LayoutInflater.from(context).inflate(R.layout.tour_order_item, null);
			viewHolder=new ViewHolder();
			viewHolder.proId=(TextView) convertView.findViewById(R.id.proId);
			viewHolder.price=(TextView) convertView.findViewById(R.id.price);
			viewHolder.type=(TextView) convertView.findViewById(R.id.type);
			viewHolder.struts=(TextView) convertView.findViewById(R.id.struts);
			viewHolder.manN=(TextView) convertView.findViewById(R.id.manN);
			viewHolder.childN=(TextView) convertView.findViewById(R.id.childN);
			viewHolder.btime=(TextView) convertView.findViewById(R.id.btime);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		hotelList json=getItem(position);
		viewHolder.proId.setText(json.getHoteName());
		viewHolder.price.setText("￥"+json.getPrice());
		
		viewHolder.type.setText(json.getType());
		// Each time is passed through textUtil.getOnlyDate, and a label for check-in, check-out or
		// booking date is put in front of it.
		viewHolder.manN.setText("入："+textUtil.getOnlyDate(json.getInTime()));
		viewHolder.childN.setText("离："+textUtil.getOnlyDate(json.getOutTime()));
		viewHolder.btime.setText("预订日期："+textUtil.getOnlyDate(json.getBtime()));
		
		// Status codes map to labels: 0 all, 1 processing, 2 confirmed, 5 cancelled and 6 not
		// checked in. Any other code leaves the text unchanged, so a recycled row keeps the
		// previous order's status. A non-numeric status throws NumberFormatException.
		int strats=Integer.parseInt(json.getStruts());
		switch(strats){
		case 0:
			viewHolder.struts.setText("全部");
			break;
		case 1:
			viewHolder.struts.setText("处理中");
			break;
		case 2:
			viewHolder.struts.setText("确认");
			break;
		case 5:
			viewHolder.struts.setText("取消");
			break;
		case 6:
			viewHolder.struts.setText("未入住");
			break;
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView proId,price,type,struts,manN,childN,btime;
	}
	
	/**
	 * listTour 用于存储数据适配到 Item 对应的控件
	 */
	private List<hotelList> listTour;
	
	public void setData(List<hotelList> listTour){
		this.listTour=listTour;
	}
	
	public List<hotelList> getData(){
		return listTour;
	}
}
