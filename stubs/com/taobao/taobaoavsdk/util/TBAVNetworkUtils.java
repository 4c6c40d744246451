// Stand-in for the video SDK's TBAVNetworkUtils (com.taobao.taobaoavsdk.util): the network type
// ("WIFI", "MOBILE" or "NONE"), from the host's adapter when one is set, else from the system.
package com.taobao.taobaoavsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.media.MediaAdapteManager;

public class TBAVNetworkUtils {

    public static String getNetworkType(MediaAdapteManager.MediaNetworkUtilsAdapter adapter, Context context) {
        if (adapter != null) {
            return adapter.getNetworkType(context);
        }
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
