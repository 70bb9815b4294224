/*
 * Lets the user pick a departure date from a non-cyclic wheel showing three rows, then hands the
 * chosen position back to the calling screen. The date strings are built from the shared
 * datas.goDates entries, cut to their date part by textUtil.getOnlyDate. The inner adapter reads
 * that same list for both the row count and the row text. Scrolling hides the count label. When
 * scrolling stops, the wheel position is stored in index and the date is shown in green. The sure
 * button returns index as the "index" extra with RESULT_OK.
 */
package com.torvolix.activity.tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.hotel.hotelReservationActivity;
import com.torvolix.datas;
import com.torvolix.model.goDate;
import com.torvolix.util.textUtil;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 日期选择
 * 
 */
public class tourDateActivity extends baseActivity implements
		OnWheelScrollListener, View.OnClickListener {

	private WheelView roomView;

	private roomAdapter adapter;

	private TextView tvCount;

	private TextView title;

	private TextView sure;

	/**
	 * Wheel position of the chosen date. It starts at 0, so the wheel opens on the first entry,
	 * and it is the only value sent back to the caller.
	 */
	private int index;

	private String date;

	private List<String> dates;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_room_sel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tvCount = (TextView) getView(R.id.roomCount);
		roomView = (WheelView) getView(R.id.country);
		title = (TextView) getView(R.id.tvWheelTitle);
		sure = (TextView) getView(R.id.tvRoomSure);
		
		roomView.setVisibleItems(3);
		adapter = new roomAdapter(this);
		roomView.setViewAdapter(adapter);
		roomView.setCurrentItem(index);
		roomView.setCyclic(false);
	}

	@Override
	protected void setListener() {
		roomView.addScrollingListener(this);
		sure.setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
		List<goDate> times = datas.goDates;
		dates = new ArrayList<String>();
		for(goDate date:times){
			dates.add(textUtil.getOnlyDate(date.getGroupdate()));
		}
		// Needs at least one entry in datas.goDates, because get(0) throws on an empty list.
		this.date = dates.get(0);
	}

	@Override
	protected void getDatas() {
		title.setText("选择出游日期");
	}

	/**
	 * 出游日期的适配器
	 * 
	 */
	private class roomAdapter extends AbstractWheelTextAdapter {

		protected roomAdapter(Context context) {
			super(context, R.layout.room_count_item, 0);
			setItemTextResource(R.id.tvWheel);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			// Count and text come from the same list, so each wheel row matches a date by
			// position.
			return dates.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return dates.get(index);
		}
	}

	/**
	 * 滚轮开始滚动
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {
		tvCount.setVisibility(View.GONE);
	}

	/**
	 * 滚轮停止滚动
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// index and date change only when a scroll ends, so tapping sure without scrolling returns
		// the starting index.
		index = roomView.getCurrentItem();
		date = dates.get(index);
		tvCount.setText(date);
		tvCount.setTextColor(getResources().getColor(R.color.text_green));
		tvCount.setVisibility(View.VISIBLE);
		tvCount.setTextSize(23);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, hotelReservationActivity.class);
		intent.putExtra("index", index);
		// Only the position goes back. Because dates was built from datas.goDates in the same
		// order, the caller can map the position onto that list.
		setResult(RESULT_OK, intent);
		finish();
	}

}
