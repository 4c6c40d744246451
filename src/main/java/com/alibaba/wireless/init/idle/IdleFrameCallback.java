package com.alibaba.wireless.init.idle;

import android.view.Choreographer;

/**
 * Watches frames from the given start time: once a run of frames comes each within two frame
 * intervals of the one before (the main thread has nothing long to do), runs the listener once;
 * until then it waits for the next frame.
 */
public class IdleFrameCallback implements Choreographer.FrameCallback {

    private static final long FRAME_NANOS = 16_666_667L;
    private static final int IDLE_FRAMES = 3;

    private long lastFrameNanos;
    private int smoothFrames;
    private final Runnable listener;

    public IdleFrameCallback(long startNanos, Runnable listener) {
        this.lastFrameNanos = startNanos;
        this.listener = listener;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        smoothFrames = frameTimeNanos - lastFrameNanos <= 2 * FRAME_NANOS ? smoothFrames + 1 : 0;
        lastFrameNanos = frameTimeNanos;
        if (smoothFrames >= IDLE_FRAMES) {
            listener.run();
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
