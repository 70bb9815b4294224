/*
 * Shows tour items as image cards using the tour_item layout, with a title, a price, an
 * introduction and a picture loaded through Universal Image Loader with a placeholder drawable.
 * Rows are reused through a holder stored in the view tag, and the picture view is sized from the
 * screen width each time a row is inflated. The list is swapped with setData or emptied with
 * clean; neither one notifies the list view.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolix.R;
import com.torvolix.constants;
import com.torvolix.image.adapterAsyncImageLoader;
import com.torvolix.model.tour;

import java.util.ArrayList;
import java.util.List;

public class tourlistAdapter extends BaseAdapter {

	private Context context;
	private List<tour> list;
	private adapterAsyncImageLoader mImageLoader;

	public tourlistAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<tour>();
		mImageLoader = new adapterAsyncImageLoader(context,
				null);

	}

	public void clean() {
		list.clear();
	}

	public void adapterAsyncImageLoaderCallback(int index, String imageUrl) {
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public tour getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Falls back to 0 when the position is out of range or the id string cannot be parsed.
		// Every exception is caught, so this never throws.
		long id = 0;
		try {
			if (this.list != null && this.list.size() > position) {
				id = Long.parseLong(this.list.get(position).getId());
			}
		} catch (Exception e) {
		}
		return id;
	}

	 /**
	  * Shared by all rows. showStubImage sets the loading placeholder, here the same drawable used
	  * for empty and failed URLs, and the no-argument cache calls turn on memory and disc caching.
	  */
	 private DisplayImageOptions opts = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.yiriyou)
	.showImageForEmptyUri(R.drawable.yiriyou)
	.showImageOnFail(R.drawable.yiriyou)
	.cacheInMemory()
	.cacheOnDisc()
	.build();

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.tour_item, null);
			viewHolder = new ViewHolder();
           
			viewHolder.oneDayTourListImage = (ImageView) convertView.findViewById(R.id.iv_picture);
			viewHolder.oneDayTourListName = (TextView) convertView.findViewById(R.id.tv_tour_title);

			viewHolder.oneDayTourListPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
			viewHolder.oneDayTourListIntroduce = (TextView) convertView.findViewById(R.id.tv_tour_info);

			// 为了让每个不同大小的手机都有很好的体验，图片大小需要适应屏幕大小
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) viewHolder.oneDayTourListImage
					.getLayoutParams();
			// Requires constants.screenWidth to be set and the picture's parent to be a
			// RelativeLayout. Example: a 720-pixel screen gives a width of 690 and a height of
			// 289, since 690 × 0.4201 = 289.87 truncated.
			par.width = constants.screenWidth-30;

			par.height =(int) ((constants.screenWidth-30)*0.4201);

			viewHolder.oneDayTourListImage.setLayoutParams(par);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		tour tourt = this.getItem(position);
		viewHolder.oneDayTourListName.setText(tourt.getName());
		// getPrice must not be null, since its length is read. An empty price shows empty text
		// instead of a lone currency sign.
		int priceSize = tourt.getPrice().length();
		if (priceSize > 0) {
			viewHolder.oneDayTourListPrice.setText("￥"+tourt.getPrice());
		} else
			viewHolder.oneDayTourListPrice.setText("");
		viewHolder.oneDayTourListIntroduce.setText(tourt.getIntroduc());
		// Runs on every bind, so a recycled image view switches to this row's URL.
		ImageLoader.getInstance().displayImage(tourt.getImgUrl(), viewHolder.oneDayTourListImage,opts);
		return convertView;
	}

	/**
	 * Installs the caller's list by reference without notifying. A null list makes getCount throw,
	 * though getItemId guards against it.
	 */
	public void setData(List<tour> list) {
		this.list = list;
	}

	public List<tour> getData() {
		return list;
	}

	/**
	 * Views found once at inflation, reused through the view tag.
	 */
	private class ViewHolder {
		ImageView oneDayTourListImage;
		TextView oneDayTourListName;
		TextView oneDayTourListPrice;
		TextView oneDayTourListIntroduce;

	}

}
