package com.alibaba.wireless.winport.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as the shop's video views ask for it.
 */
public final class WNNetworkHelper {

    private WNNetworkHelper() {
    }

    /** True when the active connection is Wi-Fi and connected. */
    public static boolean isWiFiActive(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
