/*
 * Decides for each caught crash whether to open the safe mode screen, using counters kept in
 * CrashModel. Crashes whose cause chain holds an out-of-memory error or a timeout are ignored. A
 * crash before LaunchdogAlarm reports success counts as a launch crash and opens SafeModeActivity
 * when it repeats. A later crash is keyed by a hash of its stack trace and opens the screen when
 * the same hash repeats, subject to same-day frequency and interval limits. The returned map is
 * empty on every path.
 */
package com.alibaba.wireless.safemode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.safemode.watchdog.LaunchdogAlarm;

import java.util.HashMap;
import java.util.Map;

public class SafeModeCrashListener implements IUTCrashCaughtListener {

    private Context mContext;
    private String mVersion;
    private static final String TAG = "UTCrashCaughtListner";

    public SafeModeCrashListener(Context context, String version) {
        mContext = context;
        mVersion = version;
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread t, Throwable e) {
        Map<String, Object> map = new HashMap<String, Object>();

        // Walks the whole cause chain, so a wrapped OutOfMemoryError also matches. Matching is by
        // substring of the class name.
        Throwable throwable = e;
        boolean skip = false;
        while (throwable != null) {
            String cls = throwable.getClass().getName();
            Log.w(TAG, "cls = " + cls);

            if (cls != null) {
                Log.w(TAG, "cls hash = " + cls.hashCode());
                if (cls.contains("OutOfMemoryError") ||
                        cls.contains("TimeoutException")) {
                    skip = true;
                    break;
                }
            }

            throwable = throwable.getCause();
        }

        if (skip) {
            return map;
        }

        // Stays 0 when e is null or its stack has fewer than two frames, so all such crashes share
        // one key.
        int crashHash = 0;

        if (e != null) {
            StackTraceElement[] elements = e.getStackTrace();
            if (elements != null && elements.length >= 2) {
                StringBuilder sb = new StringBuilder(256);
                // Joins every frame with a trailing bar, and String.hashCode of that text is the
                // key. Two crashes therefore match only when all their frames are equal, barring
                // hash collisions.
                for(StackTraceElement element : elements) {
                    sb.append(element.toString());
                    sb.append("|");
                }
                crashHash = sb.toString().hashCode();
                Log.w(TAG, "crash Hash  " + crashHash);
            }

        }

        Log.w(TAG, "isSuccess:" + LaunchdogAlarm.isSuccess());
        Log.w(TAG, "lastCrash:" + CrashModel.getInstance(mContext).isLaunchCrashTwice());

        // isSuccess being false means the launch watchdog has not marked the launch complete, so
        // this crash is counted as a launch crash.
        if(!LaunchdogAlarm.isSuccess()) {
            if (!CrashModel.getInstance(mContext).isLaunchCrashEnable()) {
                Log.w(TAG, "launch crash disable");
                return map;
            }

            // The first launch crash is only recorded. A repeat opens safe mode with LAUNCH_KEY
            // true and stores the entry context.
            if (CrashModel.getInstance(mContext).isLaunchCrashTwice()) {

                Intent intent = new Intent(mContext,
                        SafeModeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(SafeModeActivity.LAUNCH_KEY, true);
                intent.putExtra(SafeModeActivity.LAUNCH_VERSION, mVersion);
                mContext.startActivity(intent);

                CrashModel.getInstance(mContext).storeEnterSafeModeContext();
            } else {
                CrashModel.getInstance(mContext).launchCrashOnce();
            }
        } else {
            if (!CrashModel.getInstance(mContext).isNormalCrashEnable()) {
                Log.w(TAG, "normal crash disable");
                return map;
            }

            // Normal crashes follow the same pattern, keyed by crashHash: the first occurrence is
            // recorded with normalCrashOnce, and a repeat may open safe mode.
            if (CrashModel.getInstance(mContext).isNormalCrashTwice(crashHash)) {

                Log.w(TAG,
                        "isSaeModeSameDay:"
                                + CrashModel.getInstance(mContext).isSafeModeSameDay());
                Log.w(TAG,
                        "isNotBeyondFrequencyLimit:"
                                + !CrashModel.getInstance(mContext).isBeyondFrequencyLimit());
                Log.w(TAG,
                        "isBeyondIntervalLimit:"
                                + CrashModel.getInstance(mContext).isBeyondIntervalLimit());

                // On the same day as the stored safe mode context, entry is allowed only while
                // under the frequency limit and past the interval limit. On another day safe mode
                // opens at once, and the context is reset rather than stored.
                if (CrashModel.getInstance(mContext).isSafeModeSameDay()) {
                    if (!CrashModel.getInstance(mContext).isBeyondFrequencyLimit()
                            && CrashModel.getInstance(mContext).isBeyondIntervalLimit()) {

                        Intent intent = new Intent(mContext, SafeModeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(SafeModeActivity.LAUNCH_KEY, false);
                        try {
                            // Refreshes mVersion from the installed package. On failure the value
                            // from the constructor is kept, and the new value persists for later
                            // crashes.
                            PackageInfo info = mContext.getPackageManager().getPackageInfo(
                                    mContext.getPackageName(), 0);
                            mVersion = info.versionName;
                        } catch (Exception e2) {
                        }
                        intent.putExtra(SafeModeActivity.LAUNCH_VERSION, mVersion);
                        mContext.startActivity(intent);

                        CrashModel.getInstance(mContext).storeEnterSafeModeContext();
                    }
                } else {
                    Intent intent = new Intent(mContext, SafeModeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(SafeModeActivity.LAUNCH_KEY, false);
                    intent.putExtra(SafeModeActivity.LAUNCH_VERSION, mVersion);
                    mContext.startActivity(intent);

                    CrashModel.getInstance(mContext).resetSafeModeContext();
                }
            } else {
                CrashModel.getInstance(mContext).normalCrashOnce(crashHash);
            }
        }

        return map;
    }

}
