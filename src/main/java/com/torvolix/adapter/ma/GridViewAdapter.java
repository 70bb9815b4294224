/*
 * Feeds the strings in a list into a grid, one image view per cell, loading each through
 * imageManager.
 */
package com.torvolix.adapter.ma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvolix.R;
import com.torvolix.util.imageManager;

import java.util.List;

/**
 * 行程中多张照片的九宫格，点击由 GridView 的 OnItemClickListener 处理
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private List<String> photos;

	public GridViewAdapter(Context context, List<String> photos) {
		this.context = context;
		// The caller's list is stored by reference, so later changes to it show once the adapter
		// is notified.
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the grid itself adds and lays out
			// the cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.ivPhoto_grid);
		// The image is loaded on every bind, replacing whatever a recycled cell showed before.
		imageManager.loadImage(photos.get(position), iv);
		return convertView;
	}
}
