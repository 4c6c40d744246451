// Stand-in for the push SDK's channel (com.alibaba.tcms.TCMPushIO): no push server is reached, so
// there is no push client id and no app is registered to hand a command to.
package com.alibaba.tcms;

import android.util.Log;

public class TCMPushIO {
    private static final TCMPushIO sInstance = new TCMPushIO();

    /** The push client id; null, as no push channel is ever connected. */
    public String mXpushCid;

    public static TCMPushIO getInstance() {
        return sInstance;
    }

    public void dispatchToApp(long recvTime, String appKey, String command, String messageId, boolean isWireless) {
        Log.d("TCMPushIO", "no app registered for " + appKey + ", dropped " + command);
    }
}
