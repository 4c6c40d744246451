package com.alibaba.wireless.winport.helper;

import android.content.Context;

import com.alibaba.wireless.video.util.NetWorkUtil;

/**
 * Network state as the shop's video views ask for it.
 */
public final class WNNetworkHelper {

    private WNNetworkHelper() {
    }

    /** True when the active connection is Wi-Fi and connected. */
    public static boolean isWiFiActive(Context context) {
        return context != null && NetWorkUtil.isWiFiActive(context);
    }
}
