/*
 * Runs registered tasks periodically from one shared receiver. Each alarm broadcast counts down
 * every task's remaining time by `interval`, runs the tasks that are due on background threads,
 * and then sets the next one-shot alarm. Tasks sit in a concurrent map keyed by name. `cancel` and
 * `stop` only raise a flag: the next broadcast unregisters the receiver instead of rescheduling.
 * `resume` and `restart` register the receiver again and tick at once. Ticks and `setInterval`
 * share `interval` and `lastAlarmStartTime`.
 */
package com.alibaba.wireless.core.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.wireless.util.AppBaseUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeLooper extends BroadcastReceiver {
    /**
     * One minute in ms, the starting tick length.
     */
    private static final int DEFAULT_INTERVAL = 60000;
    private static final String TAG = "TimeLooper";
    /**
     * Used for both the alarm's Intent and the IntentFilter, so this receiver gets its own alarms.
     */
    private static final String TIME_LOOP_ACTION_NAME = "time.loop.action.name";
    private static TimeLooper instance;
    private AlarmManager alarmManager;
    private Context context;
    /**
     * Set by cancel/stop and read in onReceive, which ends the loop when it is true.
     */
    private boolean isCancel = false;
    /**
     * When the current alarm was armed; setInterval measures elapsed time from it.
     */
    private long lastAlarmStartTime;
    private PendingIntent operationIntent;
    /**
     * A ConcurrentHashMap lets registerTask/removeTask change the map while runTask iterates,
     * without ConcurrentModificationException.
     */
    private Map<String, TimerTask> tasks;
    private int interval = DEFAULT_INTERVAL;
    private boolean isReceiverRegistered = false;

    /**
     * Construction registers the receiver but arms no alarm; startNow, start or resume must be
     * called to begin ticking.
     */
    private TimeLooper(Context context){
        this.context = context;
        tasks = new ConcurrentHashMap<String, TimerTask>();
        registerLoopActionReceiver(context, TIME_LOOP_ACTION_NAME);
    }

    public static final TimeLooper instance() {
        if (instance == null) {
            instance = new TimeLooper(AppBaseUtil.getApplication());
        }
        return instance;
    }

    private void registerLoopActionReceiver(Context context, String actionName) {
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(actionName);
        i.setPackage(AppBaseUtil.getApplication().getPackageName());

        // PendingIntent.FLAG_UPDATE_CURRENT : 如果描述的PendingIntent已经存在，则保留它，但用这个新的Intent的extra数据替换以前所有的内容。
        operationIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        IntentFilter intentFilter = new IntentFilter(actionName);

        // Registers on the stored context, not the parameter.
        this.context.registerReceiver(this, intentFilter);
        isReceiverRegistered = true;
    }

    public void registerTask(String taskName, Runnable task, int taskInterval) {
        registerTask(taskName, task, taskInterval, true);
    }

    /**
     * Reusing a name replaces the earlier task and restarts its countdown.
     */
    public void registerTask(String taskName, Runnable task, int taskInterval, boolean isStatNow) {
        tasks.put(taskName, new TimerTask(taskName, task, taskInterval, isStatNow));
    }

    public boolean isDestory() {
        return isCancel;
    }

    /**
     * The alarm already armed still fires once; that broadcast unregisters the receiver.
     */
    public void cancel() {
        isCancel = true;
    }

    public static void restart(Context context) {
        if (instance == null) {
            instance = new TimeLooper(context);
        }
        instance.resume();
    }

    public void resume() {
        if (Global.isDebug()) {
            Log.d(TAG, "resume!");
        }
        isCancel = false;
        // The receiver is registered again only if it unregistered itself; the PendingIntent is
        // reused because of FLAG_UPDATE_CURRENT.
        if (!isReceiverRegistered) {
            registerLoopActionReceiver(context, TIME_LOOP_ACTION_NAME);
        }
        startNow();
    }

    public void removeTask(String taskName) {
        tasks.remove(taskName);
    }

    /**
     * Runs due tasks now, then arms the next alarm `interval` ms later on the calling thread. RTC
     * alarms do not wake a sleeping device.
     */
    public void startNow() {
        runTask();
        if (Global.isDebug()) {
            Log.d(TAG, "startNow!");
        }
        lastAlarmStartTime = System.currentTimeMillis();
        alarmManager.set(AlarmManager.RTC, lastAlarmStartTime + interval, operationIntent);
    }

    public void start() {
        start(interval);
    }

    public void stop() {
        if (Global.isDebug()) {
            Log.d(TAG, "stop!");
        }
        isCancel = true;
    }

    /**
     * A negative delay falls back to the current interval. For example, if setInterval computes
     * 60000 - 90000 = -30000, the next alarm comes 60000 ms later.
     */
    private void start(final long interval) {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                long delayInterval = interval;
                if (delayInterval < 0) {
                    delayInterval = TimeLooper.this.interval;
                }
                lastAlarmStartTime = System.currentTimeMillis();
                alarmManager.set(AlarmManager.RTC, lastAlarmStartTime + delayInterval, operationIntent);
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Global.isDebug()) {
            Log.d(TAG, "onRecieve! an interval trigger");
        }
        if (context == null) {
            return;
        }
        // Unregistering here and arming no alarm is what stops the loop; resume sees
        // isReceiverRegistered false and registers again.
        if (isCancel) {
            context.unregisterReceiver(this);
            isReceiverRegistered = false;
            return;
        }
        if (TIME_LOOP_ACTION_NAME.equals(intent.getAction())) {
            runTask();
            start(interval);
        }
    }

    /**
     * Each task's remainTime drops by one interval per tick, and the task runs once it is at or
     * below zero. For example, with a taskInterval of 180000 and an interval of 60000, the task
     * runs on every third tick after its reset.
     */
    private void runTask() {
        if (tasks == null) {
            return;
        }
        for (final TimerTask timerTask : tasks.values()) {
            timerTask.remainTime -= interval;
            if (timerTask.remainTime <= 0) {
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (Global.isDebug()) {
                            Log.d(TAG, "runTask run!taskName=" + timerTask.taskName + ",taskInterval=" + timerTask.taskInterval);
                        }
                        // The countdown is reset in the background runnable, before the task body
                        // runs.
                        timerTask.remainTime = timerTask.taskInterval;
                        timerTask.task.run();
                    }
                });
            }
        }
    }

    /**
     * Cancels the pending alarm and re-arms it so that the next tick lands newInterval after the
     * last alarm, not after now. For example, 20 s elapsed with a newInterval of 30000 gives a
     * delay of 10000. Existing remainTime values are not rescaled.
     */
    public void setInterval(int newInterval) {

        if(lastAlarmStartTime != -1){
            long timePass = System.currentTimeMillis() - lastAlarmStartTime;
            long delay = newInterval - timePass; //ms
            interval = newInterval;
            if (alarmManager != null && operationIntent != null) {
                alarmManager.cancel(operationIntent);
            }
            start(delay);
        }

    }

    public int getInterval() {
        return interval;
    }

    private class TimerTask {
        private String  taskName;
        private Runnable task;
        private int      taskInterval;
        private long     remainTime;

        private TimerTask(String taskName, Runnable task, int taskInterval, boolean isStartNow) {
            this.taskName = taskName;
            this.task = task;
            this.taskInterval = taskInterval;
            if (isStartNow) {
                // The first runTask subtracts an interval from -1, so the task runs on the very
                // next tick.
                this.remainTime = -1;
            } else {
                // One extra interval, because runTask subtracts before checking. For example, with
                // 180000 + 60000 = 240000 and an interval of 60000, the task first runs on the
                // fourth tick.
                this.remainTime = taskInterval + interval;
            }
        }
    }

}
