/*
 * Turns an ISO-8601-style timestamp string with milliseconds and a zone into a plain
 * year-month-day string, and logs and returns null when parsing fails.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import com.alibaba.wireless.core.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {
    public static String formatDate(String date) {
        String resultDate = null;
        try {
            // A trailing "Z" becomes " UTC" so that the zone field of the parse pattern reads it
            // as a time zone name. A null argument throws NullPointerException here, which the
            // ParseException handler does not catch.
            String target = date.replace("Z", " UTC");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
            Date result = formatter.parse(target);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The output formatter uses the device's default time zone, so the calendar day can
            // differ from the day written in the UTC input.
            resultDate = sdf.format(result);
        } catch (ParseException e) {
            Log.e("talkbusinesswangwang", "convert time error");
        }
        return resultDate;
    }
}
