package com.alibaba.wireless.util;

import android.content.Context;

/**
 * The current connection as a number, the key of the image quality table: -1 no connection,
 * 0 unknown, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 5G.
 */
public class ConnectHelper {

    public static int getConnectType(Context context) {
        if (context == null || !NetWorkUtils.isAvailable(context)) {
            return -1;
        }
        String type = NetWorkUtils.getNetWork();
        if (NetWorkUtils.NetWork.TYPE_WIFI.equals(type)) {
            return 1;
        } else if (NetWorkUtils.NetWork.TYPE_2G.equals(type)) {
            return 2;
        } else if (NetWorkUtils.NetWork.TYPE_3G.equals(type)) {
            return 3;
        } else if (NetWorkUtils.NetWork.TYPE_4G.equals(type)) {
            return 4;
        } else if (NetWorkUtils.NetWork.TYPE_5G.equals(type)) {
            return 5;
        }
        return 0;
    }
}
