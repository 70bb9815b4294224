/*
 * Lists tours as rows with a picture and a title, plus the text for comments, shares and
 * collections. Every picture spans the screen width at a fixed 634:402 aspect ratio through one
 * shared `LayoutParams`. `changeData` replaces the list and refreshes the rows.
 */
package com.torvolix.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.constants;
import com.torvolix.model.Tour2;
import com.torvolix.util.imageManager;
import com.torvolix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TourAdapter extends BaseAdapter {
	private Context context;
	private List<Tour2> tours;
	private LayoutInflater inflater;
	private int width, height;
	private RelativeLayout.LayoutParams lp;

	public TourAdapter(Context context) {
		this.context = context;
		this.tours = new ArrayList<Tour2>();
		inflater = LayoutInflater.from(context);
		width = constants.screenWidth;
		// Integer division; for example, a width of 1080 gives 1080 × 402 / 634 = 684.
		height = width * 402 / 634;
		// This single instance is applied to every row's image view.
		lp = new RelativeLayout.LayoutParams(width, height);
	}

	/**
	 * A null list is ignored, and the current rows stay.
	 */
	public void changeData(List<Tour2> tours) {
		if (tours != null) {
			this.tours.clear();
			this.tours.addAll(tours);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return tours.size();
	}

	@Override
	public Tour2 getItem(int position) {
		return tours.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tour_item2, null);
			holder.ivPic = (RoundImageView) convertView.findViewById(R.id.ivPic);
			// Set only when a row is inflated, since recycled rows keep their layout params.
			holder.ivPic.setLayoutParams(lp);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTTitle);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tvComNum);
			holder.tvShare = (TextView) convertView.findViewById(R.id.tvShaNum);
			holder.tvCollect = (TextView) convertView.findViewById(R.id.tvColNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Tour2 t = tours.get(position);
		
		// Runs on every bind, so a recycled row loads the picture of its new tour.
		imageManager.loadImage(t.getTraListImg(), holder.ivPic);
		
		holder.tvTitle.setText(t.getTraListName());
		holder.tvComment.setText(t.getReviewNum());
		holder.tvShare.setText(t.getShareNum());
		holder.tvCollect.setText(t.getStoreNum());
		return convertView;
	}

	class ViewHolder {
		RoundImageView ivPic;
		TextView tvTitle, tvComment, tvShare, tvCollect;
	}
}
