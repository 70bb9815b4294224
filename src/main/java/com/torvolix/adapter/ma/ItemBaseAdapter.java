/*
 * Binds a list of Feeling entries into timeline rows, each showing two date and place lines, the
 * mood text, and then either no photo, one photo or a grid of photos depending on how many photo
 * strings the entry holds. Tapping the single photo or a grid cell opens TripViewpager with the
 * entry's whole photo list and the index to start from. The adapter keeps a reference to the
 * caller's list, so getCount and getView follow whatever that list holds.
 */
package com.torvolix.adapter.ma;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.torvolix.R;
import com.torvolix.activity.gonglue.TripViewpager;
import com.torvolix.model.ma.Feeling;
import com.torvolix.model.ma.ImageCacheManager;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.util.imageManager;
import com.torvolix.view.ma.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ItemBaseAdapter extends BaseAdapter {
	private List<Feeling> moodDates;
	private Context context;
	/**
	 * Overwritten on every getView call, so it holds only the entry bound last; the click
	 * listeners therefore re-read moodDates.get(position) instead of using this field.
	 */
	private Feeling moodDate;
	private int width;
	private int width2;
	private RequestQueue queue;
	private ImageLoader imageLoader2;
	/**
	 * Reassigned in each getView to the connector line of the row being bound.
	 */
	private ImageView iv_trip_shuxian;

	public ItemBaseAdapter(Context context, List<Feeling> moodDates) {
		this.context = context;
		this.moodDates = moodDates;
		queue = MyQueue.getRequestQueueInstance(context);
		imageLoader2 = new ImageLoader(queue, new ImageCacheManager());
	}

	@Override
	public int getCount() {
		// A null list makes this throw, so the constructor must receive a list.
		return moodDates.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId 0 for every position, so the entry is only reachable
		// through the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		moodDate = moodDates.get(position);
		final ViewHolder viewHolder = new ViewHolder();
		// A fresh row is inflated on every call and convertView is ignored, so the GONE set on the
		// connector line below never leaks into another row.
		convertView = LayoutInflater.from(context).inflate(R.layout.listview2_item, null);
		viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
		viewHolder.myGridView = (MyGridView) convertView.findViewById(R.id.grid_photo);
		iv_trip_shuxian = (ImageView) convertView.findViewById(R.id.iv_trip_shuxian);
		convertView.setTag(viewHolder);
		// 设置最后一个item的竖线为不可见的
		if (position == moodDates.size() - 1) {
			iv_trip_shuxian.setVisibility(View.GONE);
		}
		viewHolder.tv_day.setText(moodDate.getTime1() + " " + moodDate.getCityname());
		viewHolder.tv_content.setText(moodDate.getMood());
		viewHolder.tv_date.setText(moodDate.getTime2() + " " + moodDate.getSceneryStr());
		// The photo count picks the branch: 0 hides the single image, 1 shows it and loads photo
		// 0, and 2 or more give the whole list to a GridViewAdapter inside MyGridView.
		int size = moodDate.getPhoto().size();
		if (size == 0) {
			viewHolder.ivPhoto.setVisibility(View.GONE);
		} else if (size == 1) {// 处理行程1张照片
			viewHolder.ivPhoto.setVisibility(View.VISIBLE);
			imageManager.loadImage(moodDate.getPhoto().get(0), viewHolder.ivPhoto);
			viewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TripViewpager.class);
					// The cast requires getPhoto() to return an ArrayList; any other List type
					// throws ClassCastException here.
					intent.putStringArrayListExtra("photos", (ArrayList<String>) moodDates.get(position).getPhoto());
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's
					// context is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("id", 0);
					context.startActivity(intent);
				}
			});
		} else {// 处理两张以及2张以上的照片
			viewHolder.myGridView.setVisibility(View.VISIBLE);
			viewHolder.myGridView.setAdapter(new GridViewAdapter(context, moodDate.getPhoto()));
		}
		// viewPosition is the tapped cell and becomes the "id" extra, so tapping the third cell
		// opens the pager at photo 2.
		viewHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int viewPosition, long id) {
				Intent intent = new Intent(context, TripViewpager.class);
				intent.putStringArrayListExtra("photos", (ArrayList<String>) moodDates.get(position).getPhoto());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", viewPosition);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView tv_day, tv_content, tv_date;
		private ImageView ivPhoto;
		private MyGridView myGridView;
	}
}
