/*
 * Parses and formats dates with a few fixed patterns, mostly to build Chinese-style labels
 * relative to today. The fixed patterns use shared static SimpleDateFormat instances in the
 * default locale, while formatByType builds a new US-locale formatter on each call.
 * getMmDdApeendToadyandYesterday chains the others: it parses, formats to a full year-month-day
 * key, compares that with today's and yesterday's keys, and then picks the short or full form.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public final static String DEFAULT_DATA_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public final static String DEFAULT_DATA_TIME_FORMAT_2 = "yyyy-MM-dd";
    public final static String DEFAULT_DATA_TIME_FORMAT_3 = "yyyy年MM月dd日";
    public final static String DEFAULT_DATA_TIME_FORMAT_4 = "yyyyMMdd";
    public final static String DEFAULT_DATA_TIME_FORMAT_5 = "MM月dd日";
    public final static String DEFAULT_DATA_TIME_FORMAT_6 = "MM-dd HH:mm:ss";

    public final static String DATA_TIME_FORMAT_BUSINESS = "yyyy-MM-dd HH:mm";


    private final static SimpleDateFormat MM_DD_CHINESE_FORMAT = new SimpleDateFormat("MM月dd日");
    private final static SimpleDateFormat YYYY_MM_DD_CHINESE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");
    private final static SimpleDateFormat YYYY_MM_DD_HH_MM_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final static SimpleDateFormat HH_MM_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Returns null instead of throwing when the text does not match the 'yyyy-MM-dd HH:mm'
     * pattern.
     */
    public static Date parse_YYYY_MM_DD_HH_MM(String dateStr) {
        try {
            return YYYY_MM_DD_HH_MM_FORMAT.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format_MM_DD_CHINESE(Date date ) {
        return MM_DD_CHINESE_FORMAT.format(date);
    }

    public static String format_YYYY_MM_DD_CHINESE(Date date ) {
        return YYYY_MM_DD_CHINESE_FORMAT.format(date);
    }

    public static String format_HH_MM(Date date ) {
        return HH_MM_FORMAT.format(date);
    }

    /**
     * Offsets today by the given days through Calendar.add, which rolls across month and year
     * ends, so -1 means yesterday. The result is the full Chinese year-month-day string, which is
     * used as a day key in comparisons.
     */
    public static String getYY_MM_DD(int days) {
        Calendar calendar = Calendar.getInstance();
        if(days != 0) {
            calendar.add(Calendar.DAY_OF_MONTH, days);
        }
        return format_YYYY_MM_DD_CHINESE(calendar.getTime());
    }

    /**
     * 格式化谁当前时刻距离年月日显示 {年} {月日} {昨天 今天}
     * @param time
     * @return
     */
    public static String getMmDdApeendToadyandYesterday(String time) {
        if(TextUtils.isEmpty(time)) return "";
        // Empty input and unparseable input both return an empty string.
        Date date = parse_YYYY_MM_DD_HH_MM(time);
        if(date == null) return "";
        String str = format_YYYY_MM_DD_CHINESE(date);
        // Days are compared as formatted strings, so the time of day is ignored. On the first day
        // of a year, yesterday falls in the previous year, so it gets the full-year form plus the
        // yesterday suffix.
        if(getYY_MM_DD(0).equals(str)) {//今天
            return getMmDdIfThisYear(date) + " 今天";
        } else if(getYY_MM_DD(-1).equals(str)) {//昨天
            return getMmDdIfThisYear(date) + " 昨天";
        } else {
            return getMmDdIfThisYear(date);
        }
    }

    public static String getMmDdIfThisYear(Date date) {

        Calendar calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        int year  = calendar.get(Calendar.YEAR);
        // Only the year is compared, so any date in the current year, past or future, drops the
        // year.
        if(currentYear != year) {
            return format_YYYY_MM_DD_CHINESE(date);
        } else {
            return format_MM_DD_CHINESE(date);
        }

    }

    public static String formatByType(Date date,String type) {
        // Locale.US keeps month and weekday names in English whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat(type, Locale.US);
        String res = format.format(date);
        return res;
    }
}
