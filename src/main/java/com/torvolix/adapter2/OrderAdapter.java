/*
 * Lists a user's orders for one order kind, fixed at construction: type 0 binds tour orders in
 * full, and type 1 inflates hotel rows and caches their views without filling in any text.
 * `changeData` replaces the list contents and `clear` empties them, and each refreshes the list.
 */
package com.torvolix.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.model.TourOrderItem;
import com.torvolix.util.timeUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int type;
	
	private List list;
	
	/**
	 * `type` never changes, so every recycled view carries a holder filled for the same layout.
	 */
	public OrderAdapter(Context context,int type){
		this.context = context;
		this.type = type;
		inflater = LayoutInflater.from(context);
		list = new ArrayList();
	}
	@SuppressWarnings("unchecked")
	public void changeData(List list){
		if(list!=null){
			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	
	public void clear(){
		if(list!=null && list.size()>0){
			list.clear();
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply the row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(type==0){
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.order_tour_item, null);
				holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
				holder.tvPrice2 = (TextView) convertView.findViewById(R.id.tvPrice2);
				holder.tvLineName2 = (TextView) convertView.findViewById(R.id.tvLineName2);
				holder.tvGoDate = (TextView) convertView.findViewById(R.id.tvGoDate);
				holder.tvTourNum = (TextView) convertView.findViewById(R.id.tvTourNum);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			TourOrderItem order = (TourOrderItem) list.get(position);
			// The status string must be numeric; otherwise `Integer.parseInt` throws
			// `NumberFormatException`.
			int state = Integer.parseInt(order.getOrderStatu());
			// Codes 1, 2, 3 and 11–14 each get their own label. Any other code falls back to the
			// same label as 3.
			switch (state) {
			case 1:
				holder.tvState.setText("未支付");
				break;
			case 2:
				holder.tvState.setText("已支付");
				break;
			case 3:
				holder.tvState.setText("已完成");
				break;
			case 11:
				holder.tvState.setText("已取消");
				break;
			case 12:
				holder.tvState.setText("退款处理中");
				break;
			case 13:
				holder.tvState.setText("退款成功");
				break;
			case 14:
				holder.tvState.setText("退款失败");
				break;
			default:
				holder.tvState.setText("已完成");
				break;
			}
			/*
			 * 如果出发时间早于今天6点，且状态是未支付，将状态改为过期
			 */
			long goDate = timeUtil.getLongOfTime(order.getBeginDate(),timeUtil.dateFormat);
			// The threshold is today's midnight plus 21,600,000 ms (6 h). An unpaid order (state
			// 1) that departs before 06:00 today therefore overrides the status label with the
			// expired label.
			if(timeUtil.getCurrentZeroLong()+1000*60*60*6>goDate && state ==1){
				holder.tvState.setText("已过期");;
			}
			holder.tvPrice2.setText(order.getPrice()+"元");
			holder.tvLineName2.setText(order.getName());
			holder.tvGoDate.setText(order.getBeginDate());
			// Shows the adult and child counts side by side in one line.
			holder.tvTourNum.setText("成人"+order.getManN()+"  儿童"+order.getChildN());
		}else if(type==1){
			// The hotel branch only builds or reuses the holder, so its rows show the layout's
			// default text.
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.order_hotel_item, null);
				holder.tvState3 = (TextView) convertView.findViewById(R.id.tvState3);
				holder.tvPrice5 = (TextView) convertView.findViewById(R.id.tvPrice5);
				holder.tvHotelName2 = (TextView) convertView.findViewById(R.id.tvHotelName2);
				holder.tvHotelAddr = (TextView) convertView.findViewById(R.id.tvHotelAddr);
				holder.tvNight = (TextView) convertView.findViewById(R.id.tvNight);
				holder.tvLiveDate = (TextView) convertView.findViewById(R.id.tvLiveDate);
				holder.tvLeaveDate2 = (TextView) convertView.findViewById(R.id.tvLeaveDate2);
				holder.tvRoomNum = (TextView) convertView.findViewById(R.id.tvRoomNum);
				holder.tvRoomType5 = (TextView) convertView.findViewById(R.id.tvRoomType5);
				holder.tvLeaveNum = (TextView) convertView.findViewById(R.id.tvLeaveNum);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
		}
		return convertView;
	}
	
	/**
	 * One holder class serves both layouts; only the fields of the inflated layout are non-null.
	 */
	class ViewHolder{
		TextView tvState,tvPrice2,tvLineName2,tvGoDate,tvTourNum,//旅游订单
			tvState3,tvPrice5,tvHotelName2,tvHotelAddr,tvNight,tvLiveDate,
			tvLeaveDate2,tvRoomNum,tvRoomType5,tvLeaveNum;//酒店订单
	}

}
