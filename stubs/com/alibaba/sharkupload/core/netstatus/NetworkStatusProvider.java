// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// the network state: the upload server can't be reached here, so there is no network and every upload fails.
package com.alibaba.sharkupload.core.netstatus;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStatusProvider {
    public enum NetworkStatus {
        STATUS_NONET, STATUS_WIFI, STATUS_MOBILE
    }

    public interface NetworkStatusChangedListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    private static final CopyOnWriteArrayList<NetworkStatusChangedListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static NetworkStatus getNetworkStatus() {
        return NetworkStatus.STATUS_NONET;
    }

    public static void registerNetworkStatusChangedListener(NetworkStatusChangedListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void unRegisterNetworkStatusChangedListener(NetworkStatusChangedListener listener) {
        LISTENERS.remove(listener);
    }
}
