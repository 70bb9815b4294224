/*
 * Static helpers that format millisecond timestamps with shared SimpleDateFormat patterns, parse
 * strings back to milliseconds, and turn two times into a day count, a clock-time gap or a short
 * relative label. getTime and getLongOfTime do the formatting and parsing that the other methods
 * build on. getCurrentZeroLong formats now as a date and parses it back, and getDuration compares
 * against that midnight value to pick its label. Parse failures mostly give 0 or null rather than
 * an exception.
 */
package com.torvolix.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class timeUtil {
    /**
     * The patterns use the device's default time zone and locale; dateFormat has no time part, so
     * parsing its output gives midnight of that day.
     */
    public static final SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /***
     * @param second（秒数）
     * @return "mm分钟"或"小时mm分"
     */
    public static String getHourOrMin(int second) {
        // Integer division drops leftover seconds: 3725 gives 62 minutes, hour 1, then minute 2,
        // so "1小时2分"; 59 gives "0分钟".
        int minute = second / 60;
        String result = "";

        int hour = minute / 60;
        if (hour > 0) {
            minute -= hour * 60;
            result = hour + "小时" + minute + "分";
        } else {
            result = minute + "分钟";
        }

        return result;
    }

    /**
     * 根据时间的long值返回一个指定格式的String
     *
     * @param timeInMillis:long型的时间
     * @param dateFormat：时间的格式 @See SimpleDateFormat@format
     * @return
     */
    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, defaultDateFormat);
    }

    /**
     * 获取当前的时间long值
     *
     * @return
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间
     *
     * @return String
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    public static String getDateInString(long time) {

        return getTime(time, dateFormat);
    }

    /**
     * 获取相差天数
     *
     * @param newTime：较大的时间
     * @param oldTime:较小的时间
     *                (如果 oldTime newTime 参数错误会导致返回结果相反)
     * @return 天数 0：oldTime和newTime是同一天
     */
    public static long getDays(String newTime, String oldTime) {
        long daysBetween = 0L;
        if (newTime != null && !newTime.equals("") && oldTime != null
                && !oldTime.equals("")) {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            Date mydate = null;
            try {
                date = myFormatter.parse(newTime);
                mydate = myFormatter.parse(oldTime);
            } catch (Exception e) {
            }
            // Whole-day difference, truncated toward zero; it is 0 for the same day and negative
            // when the arguments are swapped.
            daysBetween = (date.getTime() - mydate.getTime())
                    / (24 * 60 * 60 * 1000);
        }
        return daysBetween;
    }

    public static long getLongOfTime(String time1, String time2) {
        long daysBetween = 0L;
        if (time1 != null && !time1.equals("") && time2 != null
                && !time2.equals("")) {
            SimpleDateFormat myFormatter = new SimpleDateFormat("HH:mm");
            Date date = null;
            Date mydate = null;
            try {
                date = myFormatter.parse(time1);
                mydate = myFormatter.parse(time2);
            } catch (Exception e) {
            }
            // Both strings parse as clock times on the same base day, so "10:30" and "09:00" give
            // 5,400,000; the result is in milliseconds, not days.
            daysBetween = (date.getTime() - mydate.getTime());
        }
        return daysBetween;
    }

    /**
     * 将String的time按照SimpleDateFormat格式化成long值
     *
     * @param time   :
     * @param format
     * @return
     */
    public static long getLongOfTime(String time, SimpleDateFormat format) {
        // Returns 0 when the text does not match the format, which a caller cannot tell apart from
        // the epoch itself.
        long result = 0;
        try {
            result = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取到今天凌晨的毫秒数
     *
     * @return
     */
    public static long getCurrentZeroLong() {
        // Round-trips the current time through the date-only pattern so hours, minutes and seconds
        // are dropped, giving today's midnight in milliseconds.
        return getLongOfTime(getCurrentTimeInString(dateFormat), dateFormat);

    }

    /**
     * 获取两个时间之间的间隔数
     *
     * @param newTime_String
     * @param oldTime_String
     * @return
     */
    public static String getDuration(String newTime_String, String oldTime_String, SimpleDateFormat format) {
        String mTime = null;
        try {
            long newTime = getLongOfTime(newTime_String, format);
            long oldTime = getLongOfTime(oldTime_String, format);
            long duration = newTime - oldTime;
            // Milliseconds from today's midnight to newTime; when duration is smaller than this,
            // oldTime falls after today's midnight.
            long zeroTime = getLongOfTime(newTime_String, format) - getCurrentZeroLong();
            // A negative duration, where oldTime is later than newTime, also lands here.
            if (duration < DateUtils.MINUTE_IN_MILLIS) {
                mTime = "刚刚";
            } else if (duration < DateUtils.HOUR_IN_MILLIS) {
                // The cast applies to duration before the division, so 150,000 ms gives 2 and
                // "2分钟前".
                mTime = (int) duration / DateUtils.MINUTE_IN_MILLIS + "分钟前";
            } else if (duration < DateUtils.DAY_IN_MILLIS && duration < zeroTime) {
                Date mDate = format.parse(oldTime_String);
                // Hour and minute are printed as plain integers here, unlike the padded branch
                // below.
                mTime = "今天" + " " + mDate.getHours() + ":" + mDate.getMinutes();
            } else {
                Date mDate = format.parse(oldTime_String);
                // Date.getMonth is zero-based, hence the +1; this branch takes anything a day or
                // more old, or from before today's midnight.
                mTime = mDate.getMonth() + 1 + "月" + mDate.getDate() + "日" + " " + textUtil.getTwoChar(mDate.getHours() + "") + ":" + textUtil.getTwoChar(mDate.getMinutes() + "");
            }
        } catch (Exception e) {
            // Any failure, including a parse error, leaves the result null.
            e.printStackTrace();
        }
        return mTime;
    }

}
