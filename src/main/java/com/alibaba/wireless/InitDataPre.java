/*
 * BasePreferences over the "init_data_config" file, bound to the application from AppUtil. It
 * stores launch markers: the version string last recorded as entered, which
 * AliBaseApplication.isFirstEnterApp compares with getVersion, a trade-selection flag, a temporary
 * trade string, an install flag and a channel code. The shared instance is created under a
 * synchronized getInstance.
 */
package com.alibaba.wireless;

import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;

import java.util.Calendar;

public class InitDataPre extends BasePreferences {

    private String PREF_NAME_COMMON = "init_data_config";

    public static final String PREFS_KEY_DEVICE_UUID = "device_uuid"; //设备号

    public static final String PREFS_KEY_IS_FIRST_INSTALL_APP = "is_first_install_app";

    public static String TRADE_TMP = "trade_tmp";

    /**
     * If AppUtil.getApplication returns null, every accessor throws IllegalArgumentException.
     */
    public InitDataPre() {
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    private static InitDataPre mInstance;

    public static synchronized InitDataPre getInstance() {

        if (mInstance == null) {
            mInstance = new InitDataPre();
        }
        return mInstance;
    }


    public void setFirstEnterAPP(String version) {
        // The value stored is a version string, the one isFirstEnterApp compares with getVersion,
        // even though the key name speaks of a first enter.
        setString(PREFS_KEY_IS_FIRST_ENTER_APP, version);
    }

    public String getFirstEnterAPPVer() {
        String ver = getString(PREFS_KEY_IS_FIRST_ENTER_APP, "");
        return ver;
    }

    public boolean shouldShowTradeSelect() {
        final boolean defaultValue = true;

        // Returns true until tradeSelected writes false under the same key.
        boolean result = getBoolean(PREFS_KEY_IS_FIRST_INSTALL_APP,
                defaultValue);

        return result;
    }

    public String getTradeTmp() {
        return getString(TRADE_TMP, "");
    }

    public void setTradeTmp(final String tradeTmp) {
        setString(TRADE_TMP, tradeTmp);
    }

    public void tradeSelected() {
        setBoolean(PREFS_KEY_IS_FIRST_INSTALL_APP, false);
    }

    private boolean isOverOneDay(long lastCheckTimePointInMills) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Builds a day stamp as year*10000 + month*100 + dayOfYear, in the default time zone. The
        // month part is at most 1100 and the day of year at most 366, so the year term always
        // dominates. For example, January 31 (month 0) gives Y*10000 + 31, and February 1 (month
        // 1, day 32) gives Y*10000 + 132.
        int nowOffset = 10000 * now.get(Calendar.YEAR) +
                100 * now.get(Calendar.MONTH) +
                now.get(Calendar.DAY_OF_YEAR);
        Calendar lastCheck = Calendar.getInstance();
        lastCheck.setTimeInMillis(lastCheckTimePointInMills);
        int lastCheckOffset = 10000 * lastCheck.get(Calendar.YEAR) +
                100 * lastCheck.get(Calendar.MONTH) +
                lastCheck.get(Calendar.DAY_OF_YEAR);
        // Compares calendar days, not elapsed time. A check at 23:50 followed by one at 00:10 on
        // the next day counts as over one day.
        if (nowOffset > lastCheckOffset) {
            return true;
        } else {
            return false;
        }
    }

    public static final String PREFS_KEY_CHANNEL_CODE = "channel_code";
    public static final String PREFS_KEY_INSTALL_FLAG = "install_flag";
    public static final String PREFS_KEY_IS_FIRST_ENTER_APP = "is_first_enter_app";

    public boolean getInstallFlag() {
        return getBoolean(PREFS_KEY_INSTALL_FLAG, false);
    }

    public void setInstallFlag(boolean value) {
        setBoolean(PREFS_KEY_INSTALL_FLAG, value);
    }

    public String getChannelCode() {
        // The default is null, so a code that was never set reads as null.
        return getString(PREFS_KEY_CHANNEL_CODE, null);
    }

    public void setChannelCode(String value) {
        // Empty values are ignored, so this method cannot clear a code that has already been
        // stored.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        setString(PREFS_KEY_CHANNEL_CODE, value);
    }

}
