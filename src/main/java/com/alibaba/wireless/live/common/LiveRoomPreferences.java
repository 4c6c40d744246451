/*
 * Counts live-room closes per local day in the "live_config" preference store. addClose either
 * bumps the stored counter or, on a new day, resets it to 1 and saves the server time.
 * todayCloseNum returns the counter only while that saved time is on the same day as now, so it
 * reads 0 after local midnight with no cleanup call.
 */
package com.alibaba.wireless.live.common;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.TimeZone;

public class LiveRoomPreferences extends BasePreferences {
    private String PREF_NAME_COMMON = "live_config";
    private static LiveRoomPreferences mInstance = null;

    /**
     * Holds the server time of the first close of the stored day, because it is rewritten only
     * when a new day starts.
     */
    private static String LIVE_CLOSE_TIME = "live_close_time";
    private static String LIVE_CLOSE_NUM = "live_close_num";

    /** 一天内的秒数 */
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;
    /** 一天内的毫秒数 */
    public static final long MILLIS_IN_DAY = 1000L * SECONDS_IN_DAY;

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    public LiveRoomPreferences(){
        mContext = AppUtil.getApplication();
    }

    public static synchronized LiveRoomPreferences getInstance(){
        if (mInstance == null) {
            mInstance = new LiveRoomPreferences();
        }

        return mInstance;
    }

    public int todayCloseNum() {
        long now = TimeStampManager.getServerTime();
        long closeTime = getLong(LIVE_CLOSE_TIME, 0);
        if (isSameDayOfMillis(now, closeTime)) {
            return getInt(LIVE_CLOSE_NUM, 0);
        } else {
            return 0;
        }
    }

    public void addClose() {
        long now = TimeStampManager.getServerTime();
        long closeTime = getLong(LIVE_CLOSE_TIME, 0);
        if (isSameDayOfMillis(now, closeTime)) {
            int num = getInt(LIVE_CLOSE_NUM, 0);
            num++;
            setInt(LIVE_CLOSE_NUM, num);
        }else{
            setLong(LIVE_CLOSE_TIME, now);
            setInt(LIVE_CLOSE_NUM, 1);
        }
    }

    /**
     * 两个毫秒数是否是同一天
     * @param millis 时间戳（毫秒）
     * @param millis1 时间戳（毫秒）
     * @return
     */
    private static boolean isSameDayOfMillis(final long millis, final long millis1) {
        final long interval = millis - millis1;
        return interval < MILLIS_IN_DAY && interval > -MILLIS_IN_DAY
                && toDay(millis) == toDay(millis1);
    }

    /**
     * 时间戳换算的天
     * @param millis 时间戳（毫秒）
     * @return
     */
    private static long toDay(long millis) {
        // Shifts UTC millis by the default zone offset before dividing into whole days. For
        // example, at UTC+8, 57,600,000 ms plus 28,800,000 gives 86,400,000, which is day 1.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
    }
}
