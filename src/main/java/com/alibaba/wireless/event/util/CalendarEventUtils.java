/*
 * Adds an event with one alert reminder to a device calendar through the CalendarContract
 * provider, and keeps per-topic alarm markers in private SharedPreferences. createCalendarEvent
 * hands its work to AliThreadPool.runNow. That work finds or creates a local calendar whose NAME
 * equals CALENDAR_LOCAL_ACCOUNT, checks write permission, inserts the event and then a reminder,
 * and posts the outcome through Handler_ to the CalendarEventCallback. setAlarmTime and
 * alarmHaveSet share one preference key built from the topic, so a topic counts as set only for
 * the exact start time last stored.
 */
package com.alibaba.wireless.event.util;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarEventUtils {

    /**
     * Used as account name, calendar name, display name and owner when the calendar is created,
     * and as the NAME matched during lookup. Changing it means calendars created under the old
     * value are no longer found, and a new one gets created.
     */
    public static final String CALENDAR_LOCAL_ACCOUNT = "阿里巴巴";
    /**
     * The preference file is named after the fully qualified class name, so moving or renaming the
     * class starts a new empty file and loses stored alarm times.
     */
    public static final String LIVE_ALARM_SP = CalendarEventUtils.class.getName();
    public static final String TAG = CalendarEventUtils.class.getSimpleName();

    /**
     * dtStart and dtEnd are epoch milliseconds, and preAlarmMs is how long before the start the
     * alert fires. Codes passed to onCalEventFaild are: -1 no calendar found or created, -4
     * WRITE_CALENDAR not granted, -3 event insert returned null, -2 an exception was thrown. The
     * callback is invoked without a null check, so it must not be null.
     */
    public static void createCalendarEvent(Context context, String title, String desc, long dtStart, long dtEnd, long preAlarmMs, CalendarEventCallback callback) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                long calendarLocalAccountId = 0;
                long eventID = 0;
                // errorCode starts positive, so success is reported unless a branch sets a
                // negative code; eventID stays 0 on every failure path.
                int errorCode = 1;

                try {
                    // When READ_CALENDAR is missing, the lookup returns -1 and creation is
                    // attempted anyway; a failed creation also comes back as -1.
                    calendarLocalAccountId = checkLocalCalendarAccount(context);
                    if (calendarLocalAccountId == -1) {
                        errorCode = -1;
                    } else {
                        Log.d(TAG, "calendarLocalAccountId = " + calendarLocalAccountId);

                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            errorCode = -4;
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(dtStart);
                            Log.d(TAG, "start : " + new SimpleDateFormat("yyyy-MM-dd KK:mm:ss").format(calendar.getTime()));

                            calendar.setTimeInMillis(dtEnd);
                            Log.d(TAG, "end : " + new SimpleDateFormat("yyyy-MM-dd KK:mm:ss").format(calendar.getTime()));

                            ContentValues values = new ContentValues();
                            values.put(CalendarContract.Events.DTSTART, dtStart);
                            values.put(CalendarContract.Events.DTEND, dtEnd);
                            values.put(CalendarContract.Events.TITLE, title);
                            if (!TextUtils.isEmpty(desc)) {
                                values.put(CalendarContract.Events.DESCRIPTION, desc);
                            }
                            values.put(CalendarContract.Events.CALENDAR_ID, calendarLocalAccountId);
                            // Events inserted through CalendarContract need a timezone, and the
                            // device default is used. dtStart and dtEnd are absolute instants, so
                            // the zone does not move them.
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                            values.put(CalendarContract.Events.HAS_ALARM, 1);

                            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                            if (uri == null) {
                                errorCode = -3;
                            } else {
                                // The new row's id is the last path segment of the returned
                                // content URI.
                                eventID = Long.parseLong(uri.getLastPathSegment());
                                Log.e("===", eventID + " = eventID");

                                //提前分钟数
                                long minutes = preAlarmMs / (1000 * 60);

                                // minutes is preAlarmMs truncated to whole minutes: 300000 gives
                                // 5, 90000 gives 1, and anything under 60000 gives 0, which is an
                                // alert at the start time.
                                ContentValues reminders = new ContentValues();
                                reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
                                reminders.put(CalendarContract.Reminders.MINUTES, minutes);
                                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

                                // The URI returned here is not used; the reported outcome depends
                                // only on the event insert.
                                context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminders);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = -2;
                } catch (Throwable t) {
                    // Errors that are not Exceptions are rethrown, but the finally block still
                    // posts the -2 result first.
                    errorCode = -2;
                    throw t;
                } finally {
                    final int finalErrorCode = errorCode;
                    final long finalEventID = eventID;

                    // The result is delivered as a Runnable posted through Handler_ rather than
                    // called directly here. The final copies capture the values as they stood when
                    // the try block ended.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {

                            // Any negative code is a failure; the initial code 1 leads to
                            // onCalEventCreated with the inserted event id.
                            if (finalErrorCode < 0) {
                                callback.onCalEventFaild(finalErrorCode);
                            } else {
                                callback.onCalEventCreated(finalEventID);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Returns true only when setAlarmTime stored exactly this startTime for the topic; a missing
     * key or a different time gives false. For example, after setAlarmTime(ctx, "t", 1000),
     * alarmHaveSet(ctx, "t", 1000) is true and alarmHaveSet(ctx, "t", 2000) is false.
     */
    public static boolean alarmHaveSet(Context context, String liveTopic, long startTime) {
        String alarmKeyName = liveTopic + "_alarm_set";

        SharedPreferences sharedPreferences = context.getSharedPreferences(LIVE_ALARM_SP, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(alarmKeyName)) { //该直播闹钟已经设置过
            // The contains check keeps the default 0 from matching a startTime of 0 when nothing
            // was stored.
            long originStartTime = sharedPreferences.getLong(alarmKeyName, 0);
            if (originStartTime == startTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * These two methods only build key strings and nothing in this class reads or writes under
     * them; for topic "t" they give "t_alarmKey" and "t_live".
     */
    public static String h5larmKey(String liveTopic) {
        return liveTopic + "_alarmKey";
    }

    public static String liveAlarmKey(String liveTopic) {
        return liveTopic + "_live";
    }

    /**
     * Overwrites any earlier time for the topic. apply() writes to disk asynchronously, but reads
     * through the same SharedPreferences in this process see the new value at once.
     */
    public static void setAlarmTime(Context context, String liveTopic, long startTime) {
        String alarmKeyName = liveTopic + "_alarm_set";
        context.getSharedPreferences(LIVE_ALARM_SP, Context.MODE_PRIVATE).edit()
                .putLong(alarmKeyName, startTime).apply();
    }

    /**
     * Returns an existing calendar's id, otherwise the id of a newly created one, or -1 when
     * neither works.
     */
    private static long checkLocalCalendarAccount(Context context) {
        long localCalendarAccountId = getLocalCalendarAccountId(context);
        if (localCalendarAccountId == -1) {
            // 创建个新的账号
            return createLocalCalendarAccount(context);
        }
        return localCalendarAccountId;
    }

    private static long createLocalCalendarAccount(Context context) {
        ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_LOCAL_ACCOUNT);
        cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        cv.put(CalendarContract.Calendars.NAME, CALENDAR_LOCAL_ACCOUNT);
        cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_LOCAL_ACCOUNT);
        cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, 700);
        cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_LOCAL_ACCOUNT);
        cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        cv.put(CalendarContract.Calendars.VISIBLE, 1);
        cv.put(CalendarContract.Calendars.DIRTY, 1);
        cv.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());

        // Inserting into Calendars needs the sync-adapter caller flag plus matching account name
        // and type query parameters. ACCOUNT_TYPE_LOCAL makes it a calendar that stays on the
        // device.
        Uri mUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_LOCAL_ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri uri = context.getContentResolver().insert(mUri, cv);

        // A null URI from the insert or a non-numeric last segment lands in the catch and yields
        // -1.
        try {
            return Long.parseLong(uri.getLastPathSegment());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static long getLocalCalendarAccountId(Context context) {
        // Without READ_CALENDAR the query is skipped and -1 is returned, which sends
        // checkLocalCalendarAccount on to creation.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }

        // Scans every calendar row and returns the first whose NAME equals CALENDAR_LOCAL_ACCOUNT;
        // if there are duplicates, only the first one found is used.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        String name = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME));
                        if (CALENDAR_LOCAL_ACCOUNT.equals(name)) {
                            return id;
                        }

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every exit, including the early return from inside the loop.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Called once per createCalendarEvent run, with either the new event id or one of the negative
     * error codes.
     */
    public interface CalendarEventCallback {
        void onCalEventCreated(long eventId);

        void onCalEventFaild(int errorCode);
    }

}
