package com.alibaba.wireless.safemode;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.orange.OrangeConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the crash counters that decide when safe mode opens, in the app's preferences so that they
 * outlive the crashed process: the launch crash seen before launch success, the stack hash of the
 * last crash after it, and the day, count and time of the last entries into safe mode.
 */
public class CrashModel {

    private static final String PREFS = "safemode_crash";
    private static final String KEY_LAUNCH_CRASH = "launch_crash";
    private static final String KEY_NORMAL_CRASH_HASH = "normal_crash_hash";
    private static final String KEY_ENTER_DAY = "enter_day";
    private static final String KEY_ENTER_COUNT = "enter_count";
    private static final String KEY_ENTER_TIME = "enter_time";

    /** safe mode opens at most this many times a day for crashes after launch */
    private static final int MAX_ENTER_PER_DAY = 3;
    /** and no sooner than this after its last entry */
    private static final long MIN_ENTER_INTERVAL = 10 * 60 * 1000;

    private static volatile CrashModel sInstance;

    private final SharedPreferences mPrefs;

    private CrashModel(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static CrashModel getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CrashModel.class) {
                if (sInstance == null) {
                    sInstance = new CrashModel(context);
                }
            }
        }
        return sInstance;
    }

    /** the remote switches of the two kinds of check; on unless the config turns them off */
    public boolean isLaunchCrashEnable() {
        return !"false".equals(OrangeConfig.getInstance().getConfig("safemode", "launchCrashEnable", "true"));
    }

    public boolean isNormalCrashEnable() {
        return !"false".equals(OrangeConfig.getInstance().getConfig("safemode", "normalCrashEnable", "true"));
    }

    public boolean isLaunchCrashTwice() {
        return mPrefs.getBoolean(KEY_LAUNCH_CRASH, false);
    }

    public void launchCrashOnce() {
        mPrefs.edit().putBoolean(KEY_LAUNCH_CRASH, true).commit();
    }

    public void clearLaunchCrash() {
        mPrefs.edit().remove(KEY_LAUNCH_CRASH).commit();
    }

    public boolean isNormalCrashTwice(int crashHash) {
        return mPrefs.contains(KEY_NORMAL_CRASH_HASH) && mPrefs.getInt(KEY_NORMAL_CRASH_HASH, 0) == crashHash;
    }

    public void normalCrashOnce(int crashHash) {
        mPrefs.edit().putInt(KEY_NORMAL_CRASH_HASH, crashHash).commit();
    }

    public boolean isSafeModeSameDay() {
        return today().equals(mPrefs.getString(KEY_ENTER_DAY, null));
    }

    public boolean isBeyondFrequencyLimit() {
        return mPrefs.getInt(KEY_ENTER_COUNT, 0) >= MAX_ENTER_PER_DAY;
    }

    public boolean isBeyondIntervalLimit() {
        return System.currentTimeMillis() - mPrefs.getLong(KEY_ENTER_TIME, 0) > MIN_ENTER_INTERVAL;
    }

    /** one more entry today */
    public void storeEnterSafeModeContext() {
        int count = isSafeModeSameDay() ? mPrefs.getInt(KEY_ENTER_COUNT, 0) : 0;
        storeEnter(count + 1);
    }

    /** the first entry of a new day: the counts of earlier days go */
    public void resetSafeModeContext() {
        storeEnter(1);
    }

    private void storeEnter(int count) {
        mPrefs.edit()
                .putString(KEY_ENTER_DAY, today())
                .putInt(KEY_ENTER_COUNT, count)
                .putLong(KEY_ENTER_TIME, System.currentTimeMillis())
                .remove(KEY_NORMAL_CRASH_HASH)
                .commit();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
