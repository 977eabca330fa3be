/*
 * Date and time helpers built on SimpleDateFormat, Calendar and the TimeUtils conversions. They
 * format millisecond timestamps with fixed or given patterns, parse strings back, add days, months
 * or years, read calendar fields, build a relative "time ago" label, and find the start of the
 * week and month. Each formatter and calendar is created per call in the default time zone and
 * locale, so results follow device settings.
 */
package com.callavex.lib_core.util;

import com.blankj.utilcode.util.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {
    //格式化时间（yyyy-MM-dd HH:mm）
    public static String getFormatTimeString(long time) {
        return TimeUtils.millis2String(time, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
    }

    /**
     * 获取时间字符串 yyyy-MM-dd HH:mm:ss
     */
    public static String getFormatTimeStr(long time) {
        return TimeUtils.millis2String(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    public static String getFormatTime(long time) {
        return TimeUtils.millis2String(time, new SimpleDateFormat("yyyy-MM-dd"));
    }

    public static String long2String(long time, String style) {
        return TimeUtils.millis2String(time, new SimpleDateFormat(style));
    }

    /**
     * Takes a duration in seconds and leaves out zero parts: 3725 gives "1h2m5s", 3600 gives "1h",
     * and zero or a negative value gives "0s".
     */
    public static String long2FormatString(long time) {
        StringBuffer stringBuffer = new StringBuffer();
        if (time > 0) {
            long hour = time / 3600;
            if (hour > 0) {
                stringBuffer.append(hour + "h");
            }
            long minute = (time % 3600) / 60;
            if (minute > 0) {
                stringBuffer.append(minute + "m");
            }
            long second = time % 60;
            if (second > 0) {
                stringBuffer.append(second + "s");
            }
        } else {
            stringBuffer.append("0s");
        }
        return stringBuffer.toString();
    }

    /**
     * 去掉时间的毫秒部分
     *
     * @param time
     * @return
     */
    public static long getCurrentLong(long time) {
        // Formatting to whole seconds and parsing back drops the milliseconds: a value ending in
        // 123 ms comes back ending in 000.
        return string2Long(long2String(time, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * 解析后台返回的时间
     */
    public static long getFormatTime(String time) {
        // The pattern has no zone part, so the text is read in the default time zone. A
        // ParseException is logged and yields 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long timeMillis = 0;
        try {
            timeMillis = simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    public static long string2Long(String time, String style) {

        // Empty or null input returns 0 before any parsing is tried.
        if (StringUtil.isEmpty(time)) {
            return 0;
        }
        return TimeUtils.string2Millis(time, new SimpleDateFormat(style));
    }

    public static long getTime(String time) {
        return TimeUtils.string2Millis(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    public static long string2Long(String time) {
        return TimeUtils.string2Millis(time, new SimpleDateFormat("yyyy-MM-dd"));
    }

    public static String date2String(Date date, String format) {
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        return format1.format(date);
    }

    /**
     * 在给定时间上增加指定天数
     */
    public static long addDay(long date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Calendar.add carries over into months and years, e.g. one day after the last day of a
        // month is the first of the next.
        calendar.add(Calendar.DATE, day);
        return calendar.getTimeInMillis();
    }

    public static long addYear(long date, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.YEAR, year);
        return calendar.getTimeInMillis();
    }

    public static String addYear(String date, int year, String style) {
        long longTime = TimeUtils.string2Millis(date, new SimpleDateFormat(style));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(longTime);
        calendar.add(Calendar.YEAR, year);
        return long2String(calendar.getTimeInMillis(), style);
    }

    public static String addMonth(String date, int month, String style) {
        long longTime = TimeUtils.string2Millis(date, new SimpleDateFormat(style));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(longTime);
        // Adding months clamps the day to the target month's length, so the 31st plus one month
        // can land on the 28th, 29th or 30th.
        calendar.add(Calendar.MONTH, month);
        return long2String(calendar.getTimeInMillis(), style);
    }

    public static long addMonth(long date, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.MONTH, month);
        return calendar.getTimeInMillis();
    }

    public static String getDateFormatStr(long timestamp, String formatStr) {
        return getDateStr(timestamp, formatStr);
    }

    public static String getDateStr(long timestamp, String formatStr) {
        DateFormat formatter = new SimpleDateFormat(formatStr);
        String dateStr = "";
        try {
            // format with a Long treats it as epoch milliseconds. Any exception is logged and
            // leaves "".
            dateStr = formatter.format(timestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateStr;
    }

    public static int getDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    public static int getMonth(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so one is added to give 1 to 12.
        return month + 1;
    }

    public static int getYear(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    public static int getCurrentYear(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取时间戳的友好显示
     *
     * @param millis
     * @return
     */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long now = System.currentTimeMillis();
        long span = now - millis;
        // A future timestamp falls back to the full %tc date-time form instead of a relative
        // label.
        if (span < 0)   // 时间晚于当前系统时间
            return String.format("%tc", millis);
        if (span < 1000) {
            return "刚刚";
        } else if (span < 60 * 1000) {
            return String.format(Locale.getDefault(), "%d秒前", span / 1000);
        } else if (span < 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d分钟前", span / (60 * 1000));
        } else if (span < 24 * 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d小时前", span / (60 * 60 * 1000));
        } else {
            return String.format(Locale.getDefault(), "%d天前", span / (24 * 60 * 60 * 1000));
        }
    }

    /**
     * 获取当天0时0分0秒时的毫秒数
     *
     * @return times
     */
    private static long getWeeOfToday() {
        Calendar cal = Calendar.getInstance();
        // Clears the hour, minute, second and millisecond of the current moment, giving today's
        // midnight in the default zone.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getBeginDayOfWeek() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Sunday becomes 8 so the week starts on
        // Monday: Wednesday (4) moves back 2 days, Sunday back 6. The time of day is kept, not
        // reset to midnight.
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayofweek == 1) {
            dayofweek += 7;
        }
        cal.add(Calendar.DATE, 2 - dayofweek);
        return cal.getTimeInMillis();
    }

    /**
     * 获取当月第一天的时间
     *
     * @return long 时间
     */
    public static long getBeginDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        // set(year, month, day) leaves the hour, minute and second of now in place, so the result
        // is the first of the month at the current time of day.
        cal.set(getNowYear(), getNowMonth() - 1, 1);
        return cal.getTimeInMillis();
    }

    /**
     * 得到当前年份.
     *
     * @return 如：2009.
     */
    public static Integer getNowYear() {
        Date date = new Date();
        GregorianCalendar gc;
        gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.YEAR);
    }

    /**
     * 得到当前月份.
     *
     * @return 如：11
     */
    public static int getNowMonth() {
        Date date = new Date();
        GregorianCalendar gc;
        gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        // Calendar 的月份从0开始，所以加1
        return gc.get(Calendar.MONTH) + 1;
    }

}
