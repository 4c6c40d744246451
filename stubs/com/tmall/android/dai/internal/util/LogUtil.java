// Stand-in for the compute engine's log (com.tmall.android.dai): keeps the id of the realtime
// debug session it is given; nothing is sent.
package com.tmall.android.dai.internal.util;

public class LogUtil {

    private static volatile String realtimeDebugId;

    public static void enableRealtimeDebug(String debugId) {
        realtimeDebugId = debugId;
    }
}
