/*
 * Lists tourOlist order records. Each row shows name, price, type, adult and child counts, a
 * booking date and a status label mapped from a numeric code. Data comes in through setData, which
 * swaps in the caller's list without notifying, or is emptied by cleanList, which does notify.
 * getView binds each row from getItem through a holder stored in the view tag.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.model.tourOlist;
import com.torvolix.util.textUtil;

import java.util.ArrayList;
import java.util.List;

public class tourOlistAdapter extends BaseAdapter {

	private Context context;

	private List<tourOlist> listTour;

	public tourOlistAdapter(Context context) {
		this.context = context;
		this.listTour = new ArrayList<tourOlist>();
	}
	
	public void cleanList()
	{
		// Empties the installed list in place, so a list handed in through setData is emptied for
		// its caller too.
		this.listTour.removeAll(listTour);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listTour.size();
	}

	@Override
	public tourOlist getItem(int position) {
		return listTour.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with a record when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.tour_order_item, null);

			viewHolder = new ViewHolder();

			viewHolder.proId = (TextView) convertView.findViewById(R.id.proId);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.struts = (TextView) convertView
					.findViewById(R.id.struts);
			viewHolder.manN = (TextView) convertView.findViewById(R.id.manN);
			viewHolder.childN = (TextView) convertView
					.findViewById(R.id.childN);
			viewHolder.btime = (TextView) convertView.findViewById(R.id.btime);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		tourOlist json = getItem(position);

		viewHolder.proId.setText(json.getName());
		// Price and counts are shown as the raw strings, with only a prefix added.
		viewHolder.price.setText("￥" + json.getPrice());

		viewHolder.type.setText(json.getType());

		viewHolder.manN.setText("成人：" + json.getManN());
		viewHolder.childN.setText("儿童："+ json.getChildN());
		viewHolder.btime.setText("预订日期："+ textUtil.getOnlyDate(json.getBtime()));

		// getStruts must hold an integer string, or parseInt throws.
		int strats = Integer.parseInt(json.getStruts());
		// Codes 1 to 3 and 11 to 14 each get a label; any other integer sets empty text, so a
		// recycled row never keeps the previous row's status.
		switch (strats) {

		case 1:
			viewHolder.struts.setText("未支付");
			break;

		case 2:
			viewHolder.struts.setText("已支付");
			break;

		case 3:
			viewHolder.struts.setText("已完成");
			break;

		case 11:
			viewHolder.struts.setText("取消");
			break;

		case 12:
			viewHolder.struts.setText("退款处理中");
			break;

		case 13:
			viewHolder.struts.setText("退款成功");
			break;

		case 14:
			viewHolder.struts.setText("退款失败");
			break;

		default:
			viewHolder.struts.setText("");
			break;
		}

		return convertView;
	}
	

	

	/**
	 * Replaces the list reference without notifyDataSetChanged, so the caller must notify. A null
	 * list makes getCount throw.
	 */
	public void setData(List<tourOlist> listTour) {
		this.listTour = listTour;
	}

	public List<tourOlist> getData() {
		return listTour;
	}

	/**
	 * Views found once at inflation and reused through the view tag.
	 */
	private class ViewHolder {
		TextView proId;
		TextView price;
		TextView type;
		TextView struts;
		TextView manN;
		TextView childN;
		TextView btime;
	}

}
