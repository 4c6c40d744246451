// Stand-in for the analytics SDK's AnalyticsMgr (com.alibaba.analytics): the tracking client's
// state. Nothing is sent from here, so the remote analytics service is never bound.
package com.alibaba.analytics;

import android.os.Handler;
import android.os.HandlerThread;

public class AnalyticsMgr {

    public static volatile boolean isInit;
    public static volatile Object iAnalytics;

    /** The tracking client's worker thread: work posted here runs off the main thread. */
    public static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("AnalyticsMgr");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
