/*
 * Dialog-style picker with three wheels for a day of the current month, an hour and a minute,
 * opened for a result. onCreate fills one string array per wheel from the current time and
 * preselects now. Confirming returns the strings at the three wheel positions as intent extras,
 * while cancelling finishes without setting a result.
 */
package com.torvolix.activity.gonglue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolix.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WhellTrip extends Activity {

	private WheelView month;
	private List<String> list = new ArrayList<String>();
	private WheelView hour;
	private WheelView minute;

	private String[] monthIds = null;
	private String[] dayIds = null;
	private String[] hours = null;
	private String[] minutes = null;

	private Calendar calendar;
	private TextView tvCancel;
	private TextView tvYes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whell_trip);
		initView();
		setListener();

		Calendar instance = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1.
		int curMonth = instance.get(instance.MONTH) + 1;
		// Today's day number sizes the day wheel, so only days 1 through today are offered. On the
		// 5th of March the entries are "3-1" to "3-5", and index 4, "3-5", is preselected.
		int maxDay = instance.get(instance.DAY_OF_MONTH);
		dayIds = new String[maxDay];
		monthIds = new String[maxDay];
		for (int i = 0; i < maxDay; i++) {
			monthIds[i] = curMonth + "-" + (i + 1);
		}

		// The third argument is the index drawn in the highlight colour, matching the preselected
		// item.
		month.setViewAdapter(new ArrayAdapter(this, monthIds, maxDay - 1));
		month.setCurrentItem(maxDay - 1);
		month.setVisibleItems(3);

		int curHour = instance.get(Calendar.HOUR_OF_DAY);
		hours = new String[24];
		for (int i = 0; i < 24; i++) {
			hours[i] = i + "";
		}

		hour.setViewAdapter(new ArrayAdapter(this, hours, curHour));
		hour.setCurrentItem(curHour);
		hour.setVisibleItems(3);

		int curMinute = instance.get(Calendar.MINUTE);
		minutes = new String[60];
		for (int i = 0; i < 60; i++) {
			minutes[i] = i + "";
		}

		minute.setViewAdapter(new ArrayAdapter(this, minutes, curMinute));
		minute.setCurrentItem(curMinute);
		minute.setVisibleItems(3);

	}

	private void setListener() {
		tvYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WhellTrip.this, PublishedActivity.class);
				// The extras carry the displayed text, for example "3-5", "14" and "7"; the intent
				// is handed to setResult, not started.
				intent.putExtra("month", monthIds[month.getCurrentItem()] + "");
				intent.putExtra("hour", hours[hour.getCurrentItem()] + "");
				intent.putExtra("minute", minutes[minute.getCurrentItem()] + "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with RESULT_CANCELED.
				finish();
			}
		});

	}

	private void initView() {
		calendar = Calendar.getInstance();
		month = (WheelView) findViewById(R.id.month);
		hour = (WheelView) findViewById(R.id.hour);
		minute = (WheelView) findViewById(R.id.minute);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvYes = (TextView) findViewById(R.id.tvYes);

	}

	/**
	 * Wheel adapter that colours one fixed index and gives every row size-20 sans-serif text.
	 */
	class ArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		public ArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(20);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentItem holds the index most recently requested in getItem, so only the row at
			// currentValue gets the colour.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recorded before delegating, because the superclass styles the row through
			// configureTextView while building it.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
