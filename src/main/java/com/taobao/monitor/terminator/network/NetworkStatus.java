// Stand-in for the white-page detector's network state (com.taobao.monitor.terminator.network): whether
// the network was last found weak.
package com.taobao.monitor.terminator.network;

public class NetworkStatus {

    private static final NetworkStatus INSTANCE = new NetworkStatus();

    private volatile boolean weakNet;

    public static NetworkStatus instance() {
        return INSTANCE;
    }

    public void setWeakNet(boolean weakNet) {
        this.weakNet = weakNet;
    }
}
