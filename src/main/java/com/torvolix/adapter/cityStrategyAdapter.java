/*
 * Shows city strategy entries as rows holding an image, a title and a date, reusing each row's
 * views through a ViewHolder kept as the view's tag. setData replaces the list and clean empties
 * it. getView loads each image through the Universal Image Loader singleton with the opts defined
 * here.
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
import com.torvolix.model.cityIntro;

import java.util.ArrayList;
import java.util.List;

public class cityStrategyAdapter extends BaseAdapter {
	private List<cityIntro> cityIntro;
	private Context context;
    private adapterAsyncImageLoader mImageLoader;
	/**
	 * One placeholder drawable stands in while an image loads, for an empty URI and on failure.
	 * Loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions opts = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.hotellistmoren)
	.showImageForEmptyUri(R.drawable.hotellistmoren)
	.showImageOnFail(R.drawable.hotellistmoren).cacheInMemory().cacheOnDisc()
	.build();
	public cityStrategyAdapter(Context context){
		this.context = context;
		this.cityIntro = new ArrayList<cityIntro>();
		mImageLoader = new adapterAsyncImageLoader(context, null);
	}
	
	/**
	 * Clears the list object itself, which after setData is the caller's list. It doesn't call
	 * notifyDataSetChanged, so the caller must.
	 */
	public void clean(){
		cityIntro.clear();
	}
	
	@Override
	public int getCount() {
		return this.cityIntro.size();
	}

	@Override
	public cityIntro getItem(int position) {
		return this.cityIntro.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ctiy_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.strategyImg = (ImageView) convertView
					.findViewById(R.id.strategyImg);
			viewHolder.strategyTitle = (TextView) convertView
					.findViewById(R.id.strategyTitle);
			viewHolder.strategyDate = (TextView) convertView
					.findViewById(R.id.strategyDate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		cityIntro city = getItem(position);
		viewHolder.strategyTitle.setText(city.getTitle());
		viewHolder.strategyDate.setText(city.getDate());
		 // displayImage receives the entry's URL exactly as stored, with no host prefix added.
		 ImageLoader.getInstance().displayImage(city.getImageUrl(), viewHolder.strategyImg, opts);
		return convertView;
	}

	/**
	 * Keeps the caller's list by reference and doesn't notify the list view.
	 */
	public void setData(List<cityIntro> cityList) {
		this.cityIntro = cityList;
	}

	/**
	 * Returns the live list, so changes made through it show after the next notifyDataSetChanged.
	 */
	public List<cityIntro> getData() {
		return this.cityIntro;
	}

	private class ViewHolder {
		ImageView strategyImg;
		TextView strategyTitle;
		TextView strategyDate;
	}
}
