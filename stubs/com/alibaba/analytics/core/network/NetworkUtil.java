// Stand-in for the analytics SDK's NetworkUtil (com.alibaba.analytics.core.network): the device's
// Wi-Fi address, read from Android's WifiManager; "" when there is no Wi-Fi.
package com.alibaba.analytics.core.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {
    public static String getWifiAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info == null || info.getIpAddress() == 0) {
                return "";
            }
            int ip = info.getIpAddress();
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
