package com.alibaba.wireless.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.util.AppBaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The shared repeating alarm: a start runs the tasks and sets the next alarm; the alarm's
 * broadcast runs them again, until the looper is stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeLooperTest {

    /** The looper is a process-wide singleton: one made by an earlier test holds that test's app. */
    @Before
    public void forgetEarlierLooper() throws Exception {
        java.lang.reflect.Field instance = TimeLooper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void alarmBroadcastRunsRegisteredTasksUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppBaseUtil.setApplication(app);
        // the looper is a process-wide singleton: an earlier test's looper holds an earlier app
        Field instance = TimeLooper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final Semaphore runs = new Semaphore(0);
        TimeLooper looper = TimeLooper.instance();
        looper.registerTask("count", new Runnable() {
            @Override
            public void run() {
                runs.release();
            }
        }, 0);

        looper.startNow();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(runs.tryAcquire(5, TimeUnit.SECONDS));

        app.sendBroadcast(new Intent("time.loop.action.name").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(runs.tryAcquire(5, TimeUnit.SECONDS));

        looper.stop();
        app.sendBroadcast(new Intent("time.loop.action.name").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertFalse(runs.tryAcquire(500, TimeUnit.MILLISECONDS));
    }
}
