/*
 * Lets the user pick a room count on a cyclic scroll wheel and hands the chosen number back to the
 * activity that started this one. The private roomAdapter feeds the wheel from the rooms labels.
 * The scroll callbacks hide tvCount while the wheel moves and, when it stops, store the wheel
 * position in index and show that label. Tapping the confirm view returns count[index] under the
 * "count" extra with RESULT_OK and closes the screen.
 */
package com.torvolix.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.toastUtil;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class roomSelActivity extends baseActivity implements OnWheelScrollListener, View.OnClickListener{

	private TextView tvCount;
	private WheelView roomView;
	private roomAdapter adapter;
	/**
	 * rooms and count are parallel arrays read with the same index, so both must keep the same
	 * length and order; the last label maps to 10.
	 */
	private String rooms[]={"1间","2间","3间","4间","5间","6间","7间","8间","9间","10间及以上"};
	private int count[]={1,2,3,4,5,6,7,8,9,10};
	/**
	 * Starts at 0, so the wheel opens on the first label, and confirming without scrolling returns
	 * 1.
	 */
	private int index;
	private TextView sure;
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
		sure = (TextView) getView(R.id.tvRoomSure);

		roomView.setVisibleItems(5);// 可见的
		adapter=new roomAdapter(this);
		roomView.setViewAdapter(adapter);
		roomView.setCurrentItem(index);
		// With cyclic on, scrolling past the last label wraps round to the first, so index always
		// stays within 0..9.
		roomView.setCyclic(true);// 启用循环
	}
	@Override
	protected void setListener() {
		roomView.addScrollingListener(this);
		sure.setOnClickListener(this);
	}
	@Override
	protected void getIntentInfo() {

	}
	private class roomAdapter extends AbstractWheelTextAdapter{

		protected roomAdapter(Context context) {
			super(context, R.layout.room_count_item, NO_RESOURCE);
			setItemTextResource(R.id.tvWheel);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}
		@Override
		public int getItemsCount() {
			return rooms.length;
		}
		@Override
		protected CharSequence getItemText(int index) {
			return rooms[index];
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		tvCount.setVisibility(View.GONE);
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// index changes only here, after a scroll ends, so the value returned on confirm is the
		// last position the wheel settled on.
		index=roomView.getCurrentItem();
		tvCount.setText(rooms[index]);
		tvCount.setTextColor(getResources().getColor(R.color.text_blue3));
		tvCount.setVisibility(View.VISIBLE);
		tvCount.setTextSize(23f);
	}
	@Override
	public void onClick(View v) {
		// For 10 the toast is shown but the method does not return early, so 10 is still sent back
		// as the result.
		if (count[index]==10) {
			toastUtil.showShort(this, "请电话与我们联系！");
		}
		// The intent only carries the result: setResult delivers it to whichever activity started
		// this one, whatever class the intent names.
		Intent intent = new Intent(this, hotelReservationActivity.class);
		intent.putExtra("count", count[index]);
		setResult(RESULT_OK, intent);
		finish();
	}


}
