// Stand-in for the white-page detector's gateway watch (com.taobao.monitor.terminator.network): it hooks
// the gateway's filter chain, and the gateway stand-in runs no filters, so there is nothing to hook here.
package com.taobao.monitor.terminator.network;

public class TBMtopMonitor {

    public static void init() {
    }
}
