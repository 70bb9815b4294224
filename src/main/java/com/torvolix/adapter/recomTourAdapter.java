/*
 * Binds a list of hotelTour entries to tour_item rows that show a title, a description and a
 * price. changeData is the only path that replaces the list and refresh the view. A null or empty
 * list is ignored, so the rows already shown stay in place. getList hands back the live list
 * rather than a copy.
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
import com.torvolix.model.hotelTour;

import java.util.ArrayList;
import java.util.List;

public class recomTourAdapter extends BaseAdapter {

	private Context ctx;

	/**
	 * Holds the holder of the row last bound; getView reloads it on every call, so it carries no
	 * state between rows.
	 */
	ViewHolder holder = null;

	private List<hotelTour> tourList;

	public recomTourAdapter(Context ctx) {
		this.ctx = ctx;
		tourList = new ArrayList<hotelTour>();
	}

	public void changeData(List<hotelTour> list) {
		// Null and empty lists are dropped here, so this method cannot clear the list.
		if (list != null && list.size() != 0) {
			tourList = list;
			notifyDataSetChanged();
		}
	}

	public List<hotelTour> getList() {
		return tourList;
	}

	@Override
	public int getCount() {
		return tourList.size();
	}

	@Override
	public Object getItem(int position) {
		return tourList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row looks up its views once and stores them as the tag; a recycled row fetches
		// them back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx)
					.inflate(R.layout.tour_item, null);
			holder = new ViewHolder();

			holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_tour_title);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_tour_info);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final hotelTour tour = tourList.get(position);

		String name = tour.getName();
		
		// String.valueOf turns a null name into the text "null" instead of throwing.
		holder.tvTitle.setText(new StringBuilder(String.valueOf(name)).toString());
		holder.tvContent.setText(tour.getDesc());
		holder.tvPrice.setText(tour.getPrice());
		
		return convertView;
	}
	/**
	 * Only ivPicture, tvTitle, tvPrice and tvContent are assigned by getView.
	 */
	class ViewHolder {
		ImageView ivIcon, ivPicture;
		TextView tvTitle, tvSubtitle, tvPrice, tvBadge, tvContent;
		RelativeLayout detailItemAnnotation;
		ImageView detailItemImage, detailItemYufu;
		TextView detailTxtBreak, detailTxtWifi, detailItemTitle,
				detailTxtFloor, detailTxtBed, detailItemPrice, detailItemSure;
		
	}
}
