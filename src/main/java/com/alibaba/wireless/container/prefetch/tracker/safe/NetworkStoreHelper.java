/*
 * Runs tasks on one dedicated background HandlerThread, started when the class is loaded, so tasks
 * execute one at a time in queue order. Both post methods wrap the task so that any Exception it
 * throws is swallowed and the thread keeps serving later tasks; an Error is not caught.
 */
package com.alibaba.wireless.container.prefetch.tracker.safe;

import android.os.Handler;
import android.os.HandlerThread;

public class NetworkStoreHelper {

    private static HandlerThread userActionHandlerThread = new HandlerThread("NetworkStoreHelperHandlerThread");
    private static Handler trackCenterHandler;

    static {
        userActionHandlerThread.start();
        trackCenterHandler = new Handler(userActionHandlerThread.getLooper());
    }

    public static void postRunnable(final Runnable runnable) {
        Runnable safeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception ignore) {
                }
            }
        };
        trackCenterHandler.post(safeRunnable);
    }

    public static void postRunnableDelayed(final Runnable runnable, long delay) {
        Runnable safeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception ignore) {
                }
            }
        };
        trackCenterHandler.postDelayed(safeRunnable, delay);
    }
}
