/*
 * Supplies the rows of a hotel detail list, one per hotelInfo, showing the description, the phone
 * number with the services, and the address with traffic notes. The constructor seeds one empty
 * hotelInfo, so the list has a single row before real data arrives. changeData accepts only a
 * non-empty list and then redraws. No row can be selected or clicked, because isEnabled and
 * areAllItemsEnabled both return false.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.model.hotelInfo;
import com.torvolix.util.textUtil;

import java.util.ArrayList;
import java.util.List;

public class hotelDescAdapter extends BaseAdapter {
	private List<hotelInfo> infos;
	private Context ctx;
	hotelDescAdapter.ViewHolder holder = null;

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	public hotelDescAdapter(Context ctx) {
		this.ctx = ctx;
		infos = new ArrayList<hotelInfo>();
		hotelInfo hi = new hotelInfo();
		infos.add(hi);
	}

	/**
	 * A null or empty list is ignored, so the rows already shown stay in place (at first, the one
	 * placeholder); a non-empty list is kept by reference.
	 */
	public void changeData(List<hotelInfo> infos) {
		if (infos != null && infos.size() != 0) {
			this.infos = infos;
			notifyDataSetChanged();
		}
	}

	public List<hotelInfo> getList() {
		return infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so text from
		// another hotel cannot carry over into this row.
		View v = LayoutInflater.from(ctx).inflate(
				R.layout.hotel_details_introduce_item, null);
		hotelInfo hi = infos.get(position);
		String hd = hi.getHotelInfo();
		String hd1 = hi.getHotelService();
		// Each text view is written only when textUtil.getString of its value is not the empty
		// string; otherwise it keeps the text the layout defines.
		if (!textUtil.getString(hd).equals("")) { // 描述
			TextView hotelDec1 = (TextView) v.findViewById(R.id.hotelDec1);
			hotelDec1.setText(hd);
		}
		if (!textUtil.getString(hd1).equals("")) { // 服务
			TextView hotelDec2 = (TextView) v.findViewById(R.id.hotelDec2);
			hotelDec2.setText("电话:" + hi.getTel() + "\n" + hd1);
		}
		// 位置、交通
		TextView tvTraffic = (TextView) v.findViewById(R.id.tvTraffic);
		// Address and traffic are always written, joined by a newline, even when one of them is
		// empty.
		tvTraffic.setText(hi.getAdres() + "\n" + hi.getTraffic());
		return v;
	}

	class ViewHolder {
		ImageView ivPicture, detailItemImage, detailItemYufu, w;
		TextView tvTitle, tvContent, tvPrice, detailItemTitle, detailItemPrice,
				detailItemSure, detailTxtFloor, q,
				e, detailTxtBed, detailTxtWifi, detailTxtBreak;
		RelativeLayout detailItemAnnotation;
	}
}
