/*
 * Serializable holder of date-picker settings: one selected day or a list of selected days, the
 * first visible date, how many days to show after it, and a title with a preset default.
 */
package com.torvolix.calendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class DatepickerParam  implements Serializable{
			// 已选中的当前时间
			public Calendar selectedDay = null;
			// 多选时设置
			public List<Calendar> selectedDays = null;
			// 可见区间，起始时间
			public Calendar startDate = null;
			// 往后显示多少天
			public int dateRange = 0;

			public String title="出发日期";

		}
