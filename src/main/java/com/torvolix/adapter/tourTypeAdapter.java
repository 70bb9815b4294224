/*
 * Shows tour items as image cards with a title, a price and an introduction. Each picture loads
 * through Universal Image Loader, with one placeholder drawable used while loading and for empty
 * or failed URLs. The picture view is sized once per inflated row from the screen width held in
 * constants, and rows are reused through a holder stored in the view tag. Lists come in through
 * setData or are emptied with clear; neither one notifies the list view.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolix.R;
import com.torvolix.constants;
import com.torvolix.model.tour;

import java.util.ArrayList;
import java.util.List;

public class tourTypeAdapter extends BaseAdapter {

	private Context ctx;

	private List<tour> listTour;

	public tourTypeAdapter(Context ctx) {
		this.ctx = ctx;
		this.listTour = new ArrayList<tour>();
	}

	/**
	 * Clears whichever list is installed, including one passed to setData, and does not notify.
	 */
	public void clear() {
		this.listTour.clear();
	}
	
	 /**
	  * Shared by all rows. RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and
	  * EXIF orientation is applied to decoded images.
	  */
	 private DisplayImageOptions opts = new DisplayImageOptions.Builder()
     .showImageOnLoading(R.drawable.yiriyou)
     .showImageForEmptyUri(R.drawable.yiriyou)
     .showImageOnFail(R.drawable.yiriyou)
     .cacheInMemory(true)
     .cacheOnDisc(true)
     .considerExifParams(true)
     .bitmapConfig(Bitmap.Config.RGB_565)
     .build();

	@Override
	public int getCount() {
		return listTour.size();
	}

	@Override
	public tour getItem(int position) {
		return listTour.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Parses the tour's id string; a null or non-numeric id makes this throw
		// NumberFormatException.
		return Long.parseLong(this.listTour.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.tour_item,
					null);
			holder.tvTourTitle= (TextView) convertView.findViewById(R.id.tv_tour_title);
			holder.tvUnitPrice=(TextView) convertView.findViewById(R.id.tv_unit_price);
			holder.tvTourInfo =(TextView) convertView.findViewById(R.id.tv_tour_info);
			holder.iv_picture = (ImageView) convertView
					.findViewById(R.id.iv_picture);
			/**
			 *为了让每个不同大小的手机都有很好的体验,图片大小需要适应屏幕大小
			 */
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) holder.iv_picture
					.getLayoutParams();
			// constants.screenWidth must be set before the first row inflates, and the picture's
			// parent must be a RelativeLayout for the cast. Width is the screen minus 30 pixels
			// and height is 0.4201 of that: a 1080-pixel screen gives 1050 by 441 after
			// truncation.
			par.width = constants.screenWidth - 30;

			par.height = (int) ((constants.screenWidth - 30) * 0.4201);
			holder.iv_picture.setLayoutParams(par);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		tour tourt = getItem(position);
		holder.tvTourTitle.setText(tourt.getName());
		holder.tvUnitPrice.setText("￥"+tourt.getPrice());
		holder.tvTourInfo.setText(tourt.getIntroduc());
		// Runs on every bind, so a recycled image view is pointed at this row's URL and shows the
		// placeholder until the image loads.
		ImageLoader.getInstance().displayImage(tourt.getImgUrl(), holder.iv_picture,opts);
		return convertView;
	}

	/**
	 * Installs the caller's list by reference without notifying; later changes to that list show
	 * up here.
	 */
	public void setData(List<tour> list) {
		this.listTour = list;
	}

	public List<tour> getData() {
		return listTour;
	}

	/**
	 * Views found once at inflation, kept in the view tag for reuse.
	 */
	class ViewHolder {
		ImageView iv_picture;
		TextView tvTourTitle;
		TextView tvUnitPrice;
		TextView tvTourInfo;
	}

}
