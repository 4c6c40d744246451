// Stand-in for the white-page detector's network SDK watch (com.taobao.monitor.terminator.network): it
// hooks the network SDK's own statistics, which the network stand-in does not keep, so there is nothing
// to hook here (TBNetworkLifeMonitor's interceptor sees each request).
package com.taobao.monitor.terminator.network;

public class TBNetworkMonitor {

    public static void init() {
    }
}
