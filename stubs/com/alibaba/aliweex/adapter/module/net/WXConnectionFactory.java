// Stand-in for the AliWeex SDK (com.alibaba.aliweex): tells the network type from the system's
// connectivity service: "wifi", "cellular", "none" or "unknown".
package com.alibaba.aliweex.adapter.module.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WXConnectionFactory {
    public static IWXConnection createDefault(final Context context) {
        if (context == null) {
            return null;
        }
        return new IWXConnection() {
            @Override
            public String getNetworkType() {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    return "none";
                }
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                }
                return info.getType() == ConnectivityManager.TYPE_MOBILE ? "cellular" : "unknown";
            }

            @Override
            public void destroy() {
            }
        };
    }
}
