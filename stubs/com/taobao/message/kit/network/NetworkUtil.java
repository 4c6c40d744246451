// Stand-in for the message SDK's network helper (com.taobao.message.kit.network.NetworkUtil): the
// kind of the active network as the system reports it: 0 none, 1 Wi-Fi, 2 any other; available
// when there is one.
package com.taobao.message.kit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static Integer getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != 0;
    }
}
