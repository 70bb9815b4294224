/*
 * Shows a single-selection calendar for choosing a tour departure date and returns the choice to
 * the caller. onCreate limits the picker to today through one year ahead and preselects the date
 * parsed from the "thisTime" extra. Tapping a date calls OnGetClickDate, which formats the date,
 * sends it back with its weekday as the activity result and finishes.
 */
package com.torvolix.activity.tour2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.squareup.times.square.CalendarPickerView;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.fragment.TourInfoFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 出团日期选择日历
 */
public class TourCalendarActivity extends baseActivity implements CalendarPickerView.OnGetClickDateListener{

    private CalendarPickerView calendar;
    private String week;

    @Override
    protected int getContentViewID() {
        return R.layout.calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTopView("选择出团日期");

        Bundle bundle = getIntent().getExtras();

        // The incoming "thisTime" extra must use this year-month-day pattern. If parsing fails,
        // the exception is only printed and dates stays null when it reaches withSelectedDate.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dates = null;
        try {
            dates = df.parse(bundle.getString("thisTime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar bakYear = Calendar.getInstance();
        bakYear.add(Calendar.YEAR, -1);
        // 日历控件
        calendar = (CalendarPickerView) findViewById(R.id.calendarView);
        calendar.setOnGetClickDate(this);

        calendar.init(new Date(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(dates);

    }

    /**
     * Formats a millisecond time as year-month-day with no zero padding, so month index 2 and day
     * 5 end in "-3-5". Calendar months are zero-based, hence the +1. As a side effect it stores
     * the weekday in week, from Sunday as 1 to Saturday as 7. Non-positive times return "" and
     * leave week unchanged.
     */
    private String getTime(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(calendar.get(Calendar.YEAR)))
                .append("-")
                .append(String.valueOf(calendar.get(Calendar.MONTH) + 1))
                .append("-")
                .append(String.valueOf(calendar.get(Calendar.DATE))).toString();
        return sb.toString();
    }

    @Override
    public void OnGetClickDate(Date clickDate) {
        Intent clickIntent = new Intent(this, TourInfoFragment.class);
        // getTime must run before week is read on the next line, because getTime is what fills
        // week for this click.
        clickIntent.putExtra("thisTime", getTime(clickDate.getTime()));
        clickIntent.putExtra("week", week);
        setResult(Activity.RESULT_OK, clickIntent);

        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_right_out);
    }

}
