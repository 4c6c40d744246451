// Stand-in for the XPush SDK's worker thread (com.alibaba.tcms.notice.XPushHandlerThread): one
// handler thread that notifications and their alarms are posted to.
package com.alibaba.tcms.notice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class XPushHandlerThread {

    private static final XPushHandlerThread INSTANCE = new XPushHandlerThread();
    private HandlerThread thread;
    private Handler handler;

    public static XPushHandlerThread getInstance() {
        return INSTANCE;
    }

    /** Starts the thread, again after its looper was quit. */
    public synchronized void init() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("XPushHandlerThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized Handler getHandler() {
        init();
        return handler;
    }

    public synchronized Looper getLooper() {
        return thread == null ? null : thread.getLooper();
    }
}
