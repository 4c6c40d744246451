// Stand-in for the message SDK's main-thread handler (com.taobao.message.kit.util.UIHandler).
package com.taobao.message.kit.util;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable runnable) {
        return sHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return sHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }

    public static void removeCallbacksAndMessages(Object token) {
        sHandler.removeCallbacksAndMessages(token);
    }
}
