package com.alibaba.wireless.safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;
import com.alibaba.wireless.safemode.watchdog.LaunchdogAlarm;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The crash-monitor start task, run in a process started for an activity, installs the safe-mode
 * check: a first launch crash is counted, a second opens safe mode; once the launch has lived 15 s
 * the launch crash is cleared, and a crash after launch that repeats within the interval limit of
 * the last entry does not open it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeModeStartTest {

    @Test
    public void countsLaunchCrashesOpensSafeModeAndResetsAfterLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        // the process was started to launch an activity: its launch message is pending
        Handler main = new Handler(Looper.getMainLooper());
        main.sendEmptyMessage(100);

        new InitMotuCrashTask("InitMotuCrashTask").run(app, new HashMap<>());
        main.removeMessages(100);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("launch"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(CrashModel.getInstance(app).isLaunchCrashTwice());

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("launch"));
        Intent safeMode = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeModeActivity.class.getName(), safeMode.getComponent().getClassName());
        assertTrue(safeMode.getBooleanExtra(SafeModeActivity.LAUNCH_KEY, false));

        // the launch lives on: the watchdog counts it a success and clears the launch crash
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(LaunchdogAlarm.isSuccess());
        assertFalse(CrashModel.getInstance(app).isLaunchCrashTwice());

        // the same crash twice after launch, minutes after the last entry: counted, no safe mode
        IllegalStateException crash = new IllegalStateException("after launch");
        handler.uncaughtException(Thread.currentThread(), crash);
        handler.uncaughtException(Thread.currentThread(), crash);
        assertNull(shadowOf(app).getNextStartedActivity());

        // the safe-mode screen repairs and starts the app afresh; "skip" does so at once
        SafeModeActivity activity = Robolectric.buildActivity(SafeModeActivity.class, safeMode).setup().get();
        activity.findViewById(com.alibaba.mro.R.id.safemode_skip).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Intent.ACTION_MAIN, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
