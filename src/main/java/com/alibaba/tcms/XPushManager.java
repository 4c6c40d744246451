// Stand-in for the XPush SDK's manager (com.alibaba.tcms.XPushManager): no push server, so the
// server time is this machine's clock, and no MiPush channel is open.
package com.alibaba.tcms;

public class XPushManager {

    private static final XPushManager INSTANCE = new XPushManager();

    public static XPushManager getInstance() {
        return INSTANCE;
    }

    public long getServiceTime() {
        return System.currentTimeMillis();
    }

    /** The MiPush channel, when one is registered; never here. */
    public Object getMiPushManager() {
        return null;
    }
}
