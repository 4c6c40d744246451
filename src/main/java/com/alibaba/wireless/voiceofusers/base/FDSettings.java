package com.alibaba.wireless.voiceofusers.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored feedback switches: FD is the feedback state (1 on, 0 switched off, -1 undecided), mode
 * is who gives feedback (1 customers online, 0 staff, -1 none), beetle is the config's
 * beetleEnable value.
 */
public class FDSettings {

    private static final String SP_NAME = "voiceofusers_settings";
    private static final String KEY_FD = "fd";
    private static final String KEY_MODE = "mode";
    private static final String KEY_BEETLE = "beetle";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int isOpened(Context context) {
        return sp(context).getInt(KEY_FD, -1);
    }

    public static void setFD(Context context, int state) {
        sp(context).edit().putInt(KEY_FD, state).apply();
    }

    public static int getMode(Context context) {
        return sp(context).getInt(KEY_MODE, -1);
    }

    public static void setMode(Context context, int mode) {
        sp(context).edit().putInt(KEY_MODE, mode).apply();
    }

    public static void setBeetle(Context context, int state) {
        sp(context).edit().putInt(KEY_BEETLE, state).apply();
    }

    /**
     * Whether the device is on the company's internal network, which switches staff feedback on.
     * No such network is reachable here, so it is never the case.
     */
    public static boolean isAliWifi(Context context) {
        return false;
    }
}
