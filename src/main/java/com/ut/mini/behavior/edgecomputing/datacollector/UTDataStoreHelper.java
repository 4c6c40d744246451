/*
 * Runs submitted tasks one at a time on a single background looper thread started at class load,
 * wrapping each so an exception is logged instead of propagating.
 */
package com.ut.mini.behavior.edgecomputing.datacollector;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.analytics.utils.Logger;

class UTDataStoreHelper {
    private static final String TAG = "UTDataStoreHelper";
    private static HandlerThread userActionHandlerThread = new HandlerThread("UTDataStoreThread");
    private static Handler trackCenterHandler;

    static {
        // The thread must be started before getLooper, which returns null for an unstarted thread.
        userActionHandlerThread.start();
        trackCenterHandler = new Handler(userActionHandlerThread.getLooper());
    }

    public static void postRunnable(final Runnable runnable) {
        // Exceptions are logged so they don't kill the shared handler thread
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        };
        // Tasks run in the order they are posted, never concurrently.
        trackCenterHandler.post(r);
    }
}
