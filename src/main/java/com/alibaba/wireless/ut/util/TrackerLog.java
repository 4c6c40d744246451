/*
 * Logging helpers under one tag: debug, verbose and info print only while GlobalsContext.logOpen
 * is set, errors always print, and there are toasts on the application context plus small time
 * formatters.
 */
package com.alibaba.wireless.ut.util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.wireless.ut.constants.GlobalsContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrackerLog {
    public static final String TAG = "ViewTracker";

    public static void d(String message) {
        if (GlobalsContext.logOpen) {
            Log.d(TAG, message);
        }
    }

    public static void v(String message) {
        if (GlobalsContext.logOpen) {
            Log.v(TAG, message);
        }
    }
    public static void i(String message) {
        if (GlobalsContext.logOpen) {
            Log.i(TAG, message);
        }
    }
    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void toastShort(String message){
        // Needs GlobalsContext.mApplication to be set and a thread with a Looper, as Toast
        // requires.
        Toast.makeText(GlobalsContext.mApplication, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String message){
        Toast.makeText(GlobalsContext.mApplication, message, Toast.LENGTH_LONG).show();
    }

    public static void printStartTime(String message, Long startTime) {
        message += TrackerLog.timeStampToDate(startTime, null);
        v(message);

    }

    public static void printTimeDiff(String message, Long startTime, Long endTime) {
        Long duration = endTime - startTime;
        message += duration.toString();
        v(message);

    }

    public static void printComparedLog(String message, int compared, String comparedTime) {
        // Only -1 reads as less than; any other value, 0 included, reads as more than, and
        // comparedTime is appended with no separating space.
        message += compared == -1 ? " less than" : " more than";
        message += comparedTime;
        v(message);
    }

    public static String timeStampToDate(Long timeStamp, String datePattern) {
        if (timeStamp == null) {
            return "";
        }
        datePattern = TextUtils.isEmpty(datePattern) ? "yyyy-MM-dd HH:mm:ss" : datePattern;
        // A new formatter is made per call with the default locale and time zone; timeStamp is
        // taken as epoch milliseconds by Date.
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(new Date(timeStamp));
    }
}
