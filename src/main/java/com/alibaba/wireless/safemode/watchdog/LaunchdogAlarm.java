/*
 * Marks an app launch as successful once the process has stayed up for 15 seconds. start posts a
 * WatchDogRunnable to the main-thread handler, and when it fires it calls stop, which sets the
 * success flag and clears the recorded launch crash through CrashModel. All state is static, so
 * one watch runs per process. start is ignored while a watch is running, and stop does nothing
 * unless start has stored a context and the watch is still running.
 */
package com.alibaba.wireless.safemode.watchdog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.wireless.safemode.CrashModel;

public class LaunchdogAlarm {

    private static final String TAG = "WatchdogAlarm";

    private static final String ALARM_ACTION = "com.taobao.action.WATCH_DOG";
    /**
     * Delay in milliseconds before the posted runnable ends the watch: 15000 ms is 15 seconds
     * after start.
     */
    private static final int FEED_TIME = 15000;
    private static final int TIME_OUT = 3 * 60 * 1000;
    /**
     * The handler is bound to the main looper, so the runnable runs on the main thread and
     * removeCallbacks in stop can withdraw it.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean sStart = false;
    private static WatchDogRunnable waDog;
    /**
     * False from each start until stop runs; reset on every start so isSuccess reports only the
     * current watch.
     */
    private static boolean sIsSuccess = false;
    private static Context sContext;

    public static boolean isSuccess() {
        return sIsSuccess;
    }

    /**
     * 开始监控
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        // Repeated start calls while a watch is running post no second runnable and keep the first
        // context.
        if (!sStart) {
            sStart = true;
            sContext = context;
            waDog = new WatchDogRunnable();
            Log.d(TAG, "start");
            sIsSuccess = false;
            sHandler.postDelayed(waDog, FEED_TIME);
        }
    }

    /**
     * 结束watchdog监控
     */
    public static void stop() {
        // sContext is only set by start, so calling stop before any start returns here.
        if (sContext == null) {
            return;
        }
        if (sStart) {
            sStart = false;
            Log.d(TAG, "stop");
            // When stop is called early, this cancels the pending runnable; when the runnable
            // itself calls stop, there is nothing left to remove.
            sHandler.removeCallbacks(waDog);
            sIsSuccess = true;
            CrashModel.getInstance(sContext).clearLaunchCrash();
        }
    }

    private static void setAlarm(Context context) {
        Log.d(TAG, "set alarm");
        try {
            Intent intent = new Intent(ALARM_ACTION);
            intent.setPackage(context.getPackageName());
            PendingIntent p_intent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);
            AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm_manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIME_OUT, p_intent);
        } catch (Exception e) {

        }
    }

    private static void cancelAlarm(Context context) {
        Log.d(TAG, "cancel alarm");
        try {
            Intent intent = new Intent(ALARM_ACTION);
            intent.setPackage(context.getPackageName());
            PendingIntent p_intent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);
            AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm_manager.cancel(p_intent);
        } catch (Exception e) {

        }
    }


    /**
     * Fires FEED_TIME after start and ends the watch through stop, the same path an early manual
     * stop takes.
     */
    private static class WatchDogRunnable implements Runnable {


        @Override
        public void run() {
            Log.d(TAG, "feed dog");
            LaunchdogAlarm.stop();
        }
    }
}
