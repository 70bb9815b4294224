/*
 * Stand-in for the app's modified times-square CalendarPickerView: a month calendar picker. It is
 * a ScrollView holding, for every month from the minimum to the maximum date, a title
 * ("2025年3月"), a week header (日 一 … 六) and rows of seven day cells (TextViews whose tag is the
 * day's Date at 00:00). Days outside [minDate, maxDate) are greyed, disabled and not selectable.
 * SINGLE mode: a tap selects that day. RANGE mode: the first tap selects the start, a tap on a
 * later day the end (a tap on the start or an earlier day starts again; once a range is complete
 * the next tap starts a new one). Selected cells are marked selected and highlighted, the days
 * between a range lightly. Every tap on a selectable day calls the OnGetClickDateListener, and
 * completing a range calls the OnGetStartAndEndDateListener with start and end.
 * Dates given to withSelectedDate(s) are only shown (null ones and those outside the range are
 * ignored); the first tap after them starts a new selection.
 */
package com.squareup.times.square;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarPickerView extends ScrollView {

	public enum SelectionMode {
		SINGLE, RANGE
	}

	public interface OnGetStartAndEndDateListener {
		void OnGetStartAndEndDate(Date startDate, Date endDate);
	}

	public interface OnGetClickDateListener {
		void OnGetClickDate(Date clickDate);
	}

	/** init 之后设定选择方式和已选日期 */
	public class FluentInitializer {

		public FluentInitializer inMode(SelectionMode mode) {
			selectionMode = mode;
			selected.clear();
			refreshCells();
			return this;
		}

		public FluentInitializer withSelectedDate(Date date) {
			return withSelectedDates(Collections.singletonList(date));
		}

		public FluentInitializer withSelectedDates(Collection<Date> dates) {
			selected.clear();
			int limit = selectionMode == SelectionMode.RANGE ? 2 : 1;
			for (Date d : dates) {
				if (d == null || !isSelectable(startOfDay(d)) || selected.size() == limit) {
					continue;
				}
				Date day = startOfDay(d);
				if (selected.isEmpty() || day.after(selected.get(0))) {
					selected.add(day);
				}
			}
			complete = true;
			refreshCells();
			return this;
		}
	}

	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_TEXT = 0xFF333333;
	private static final int COLOR_DISABLED = 0xFFBBBBBB;
	private static final int COLOR_SELECTED = 0xFF3D8FE0;
	private static final int COLOR_IN_RANGE = 0xFFCFE3F7;

	private LinearLayout monthsLayout;
	private List<TextView> cells = new ArrayList<TextView>();
	private Date minDate;
	private Date maxDate;
	private SelectionMode selectionMode = SelectionMode.SINGLE;
	private List<Date> selected = new ArrayList<Date>();
	/** 已选完（或预选），下一次点击重新开始 */
	private boolean complete;
	private OnGetStartAndEndDateListener startAndEndListener;
	private OnGetClickDateListener clickDateListener;

	private OnClickListener cellClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Date day = (Date) v.getTag();
			if (isSelectable(day)) {
				onDayTapped(day);
			}
		}
	};

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		monthsLayout = new LinearLayout(context);
		monthsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(monthsLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setOnGetStartAndEndDate(OnGetStartAndEndDateListener listener) {
		startAndEndListener = listener;
	}

	public void setOnGetClickDate(OnGetClickDateListener listener) {
		clickDateListener = listener;
	}

	/**
	 * 可选日期为 [minDate, maxDate)，按天计
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		this.minDate = startOfDay(minDate);
		this.maxDate = startOfDay(maxDate);
		selectionMode = SelectionMode.SINGLE;
		selected.clear();
		complete = false;
		buildMonths();
		return new FluentInitializer();
	}

	private void onDayTapped(Date day) {
		boolean rangeDone = false;
		if (selectionMode == SelectionMode.RANGE && !complete && selected.size() == 1
				&& day.after(selected.get(0))) {
			selected.add(day);
			complete = true;
			rangeDone = true;
		} else {
			selected.clear();
			selected.add(day);
			complete = selectionMode == SelectionMode.SINGLE;
		}
		refreshCells();
		if (clickDateListener != null) {
			clickDateListener.OnGetClickDate(day);
		}
		if (rangeDone && startAndEndListener != null) {
			startAndEndListener.OnGetStartAndEndDate(selected.get(0), selected.get(1));
		}
	}

	private boolean isSelectable(Date day) {
		return minDate != null && !day.before(minDate) && day.before(maxDate);
	}

	private static Date startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private void buildMonths() {
		monthsLayout.removeAllViews();
		cells.clear();
		Calendar month = Calendar.getInstance();
		month.setTime(minDate);
		month.set(Calendar.DAY_OF_MONTH, 1);
		// 最后一个可选日所在的月
		Calendar last = Calendar.getInstance();
		last.setTime(maxDate);
		last.add(Calendar.DAY_OF_MONTH, -1);
		int lastMonth = last.get(Calendar.YEAR) * 12 + last.get(Calendar.MONTH);
		while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) <= lastMonth) {
			monthsLayout.addView(monthView(month));
			month.add(Calendar.MONTH, 1);
		}
		refreshCells();
	}

	private View monthView(Calendar firstDay) {
		Context ctx = getContext();
		LinearLayout view = new LinearLayout(ctx);
		view.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(ctx);
		title.setText(firstDay.get(Calendar.YEAR) + "年" + (firstDay.get(Calendar.MONTH) + 1) + "月");
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		title.setTextColor(COLOR_TEXT);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		int pad = dp(10);
		title.setPadding(0, pad, 0, pad);
		view.addView(title);

		LinearLayout header = row(view);
		for (String w : WEEK_DAYS) {
			TextView t = cell(header, dp(28));
			t.setText(w);
			t.setTextColor(COLOR_DISABLED);
		}

		// 周日为一周的第一天
		int offset = firstDay.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = firstDay.getActualMaximum(Calendar.DAY_OF_MONTH);
		int total = (offset + days + 6) / 7 * 7;
		LinearLayout week = null;
		for (int i = 0; i < total; i++) {
			if (i % 7 == 0) {
				week = row(view);
			}
			TextView t = cell(week, dp(44));
			int d = i - offset + 1;
			if (d >= 1 && d <= days) {
				Calendar date = (Calendar) firstDay.clone();
				date.set(Calendar.DAY_OF_MONTH, d);
				t.setText(String.valueOf(d));
				t.setTag(date.getTime());
				t.setOnClickListener(cellClick);
				cells.add(t);
			}
		}
		return view;
	}

	private LinearLayout row(LinearLayout parent) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		parent.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView cell(LinearLayout row, int height) {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER);
		t.setTextSize(16);
		row.addView(t, new LinearLayout.LayoutParams(0, height, 1));
		return t;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 按可选与已选状态重设各日的样式 */
	private void refreshCells() {
		Date start = selected.isEmpty() ? null : selected.get(0);
		Date end = selected.size() > 1 ? selected.get(1) : null;
		for (TextView t : cells) {
			Date day = (Date) t.getTag();
			boolean selectable = isSelectable(day);
			boolean isSelected = selected.contains(day);
			boolean inRange = end != null && day.after(start) && day.before(end);
			t.setEnabled(selectable);
			t.setSelected(isSelected);
			if (isSelected) {
				t.setTextColor(Color.WHITE);
				t.setBackgroundColor(COLOR_SELECTED);
			} else if (inRange) {
				t.setTextColor(COLOR_TEXT);
				t.setBackgroundColor(COLOR_IN_RANGE);
			} else {
				t.setTextColor(selectable ? COLOR_TEXT : COLOR_DISABLED);
				t.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
}
