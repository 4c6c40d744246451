/*
 * Posts one frame callback to the Choreographer, carrying the setup time and the caller's
 * listener.
 */
package com.alibaba.wireless.init.idle;

import android.os.Build;
import android.view.Choreographer;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 主线程空闲检测
 */
public class IdleChecker {
    private static final AtomicBoolean sSetup = new AtomicBoolean(false);

    /**
     * 当主线程任务队列空闲时的回调，只会注册一次
     */
    public static void setup(@NonNull final Runnable listener) {
        // Only the first call in the process registers; listeners passed on later calls are
        // dropped.
        if (sSetup.compareAndSet(false, true)) {
            final IdleFrameCallback frameCallback = new IdleFrameCallback(System.nanoTime(),
                    listener);
            // Below API 16 nothing is posted, though the flag stays set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        }
    }
}
