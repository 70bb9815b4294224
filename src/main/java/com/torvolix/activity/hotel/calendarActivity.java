/*
 * Runs a date-range picker whose selectable span runs from today to two months ahead. It is
 * pre-selected with the "time1" and "time2" extras, which are parsed as yyyy-MM-dd. When the
 * picker reports a start and end date, the night count and both dates are packed into a RESULT_OK
 * intent for the caller. The cancel view, the back key and a finished selection all run the same
 * pair of hide animations through cancel().
 */
package com.torvolix.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.squareup.times.square.CalendarPickerView;
import com.torvolix.R;
import com.torvolix.util.animUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class calendarActivity extends Activity implements
		CalendarPickerView.OnGetStartAndEndDateListener {

	private final static int STARTANDENDTIME = 1;

	private CalendarPickerView calendar;
	private View canel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);

		Bundle bundle = getIntent().getExtras();
		Date beginTime = null, endTime = null;
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// If a string does not parse, the date stays null and that null still goes into the
			// list of selected dates.
			beginTime = sdf.parse(bundle.getString("time1"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			endTime = sdf2.parse(bundle.getString("time2"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ArrayList<Date> selectDates = new ArrayList<Date>();
		selectDates.add(beginTime);
		selectDates.add(endTime);

		Calendar nextYear = Calendar.getInstance();
		// The end bound is now plus two months, and the start bound passed to init is the current
		// moment.
		nextYear.add(Calendar.MONTH, 2);
		calendar = (CalendarPickerView) findViewById(R.id.calendarView);
		calendar.init(new Date(), nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selectDates);

		// Registers this activity, so the picker calls OnGetStartAndEndDate once a range is
		// chosen.
		calendar.setOnGetStartAndEndDate(this);

		animUtils.showUpView(this, calendar);

		canel = findViewById(R.id.canel);

		animUtils.showExpnView(this, canel);

		canel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancel();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true, so all key events are consumed; back plays the hide animations
		// instead of the default finish.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			cancel();
		}
		return true;
	}

	// 时间戳 回传 String时间 yyyy-M-d
	private String getTime(long ti) {

		// A zero or negative timestamp yields an empty string.
		if (ti <= 0)
			return "";
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ti);
		StringBuffer sb = new StringBuffer();
		// Calendar.MONTH is zero-based, hence the +1, and nothing is zero-padded, so month index 2
		// with day 7 becomes "-3-7".
		sb.append(String.valueOf(cal.get(Calendar.YEAR))).append("-")
				.append(String.valueOf(cal.get(Calendar.MONTH) + 1))
				.append("-")
				.append(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		String ymd = sb.toString();

		return ymd;
	}

	@Override
	public void OnGetStartAndEndDate(Date startDate, Date endDate) {
		long startTime = startDate.getTime();
		long endTime = endDate.getTime();
		// Integer division by 86,400,000 ms floors the gap to whole days: two dates at the same
		// time of day, three days apart, give 3.
		long dayCount = (endTime - startTime) / (1000 * 3600 * 24);
		String dayCount2 = "" + dayCount;

		Intent intent = new Intent(this, hotelActivity.class);
		// cityAndDateActivity reads these "start", "end" and "dayCount" extras as plain strings.
		intent.putExtra("start", getTime(startDate.getTime()));
		intent.putExtra("end", getTime(endDate.getTime()));
		intent.putExtra("dayCount", dayCount2);
		setResult(RESULT_OK, intent);
		// The result is set before the hide animations run, so the caller receives it whenever
		// this activity ends.
		cancel();
	}

	private void cancel() {

		animUtils.hideFoldView(this, canel);
		animUtils.hiddenDownView(this, calendar);
	}
}
