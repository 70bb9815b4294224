/*
 * Lets the user pick a departure date from a calendar limited to the dates passed in. initView
 * parses the strings, spans the calendar from the earliest to one day after the latest and
 * preselects the earliest. A tap is matched against the list and, on a match, the original string
 * is returned as the result; unparseable strings are ignored throughout.
 */
package com.torvolix.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.squareup.times.square.CalendarPickerView;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.toastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 出团日期选择：只能选择传入的"dates"中的日期，返回选中的那个日期字符串（"date"）
 */
public class CalendarActivity extends baseActivity implements CalendarPickerView.OnGetClickDateListener {

	private CalendarPickerView calendar;
	/**
	 * 可选的出团日期（yyyy-MM-dd）
	 */
	private ArrayList<String> dates;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected int getContentViewID() {
		return R.layout.calendar;
	}

	@Override
	protected void getIntentInfo() {
		dates = getIntent().getStringArrayListExtra("dates");
		// A missing extra is treated as an empty list, which gives a one-day calendar at today.
		if (dates == null) {
			dates = new ArrayList<String>();
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTopView("选择出团日期");
		calendar = (CalendarPickerView) getView(R.id.calendarView);
		// 日历的范围从最早的出团日期到最晚的出团日期
		Date first = null, last = null;
		for (String d : dates) {
			Date date = parse(d);
			if (date == null) {
				continue;
			}
			if (first == null || date.before(first)) {
				first = date;
			}
			if (last == null || date.after(last)) {
				last = date;
			}
		}
		// With no parseable date at all, both ends fall back to the current moment.
		if (first == null) {
			first = new Date();
			last = first;
		}
		Calendar end = Calendar.getInstance();
		end.setTime(last);
		// One day is added so the latest departure date can itself be shown and picked within the
		// range passed to init.
		end.add(Calendar.DATE, 1);
		calendar.init(first, end.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(first);
	}

	@Override
	protected void setListener() {
		calendar.setOnGetClickDate(this);
	}

	@Override
	public void OnGetClickDate(Date clickDate) {
		String day = df.format(clickDate);
		for (String d : dates) {
			Date date = parse(d);
			// Both sides are reformatted, so an entry written without leading zeros still matches
			// the tapped day.
			if (date != null && day.equals(df.format(date))) {
				// 返回原样的日期字符串，调用者用它在列表中查找
				Intent intent = new Intent();
				intent.putExtra("date", d);
				setResult(Activity.RESULT_OK, intent);
				finish();
				return;
			}
		}
		// A tap on a day not in the list keeps the screen open for another choice.
		toastUtil.showLong(this, "该日期没有出团，请重新选择");
	}

	private Date parse(String d) {
		try {
			return df.parse(d);
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every exit, back included, so the same closing animation is always used.
		overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
	}
}
