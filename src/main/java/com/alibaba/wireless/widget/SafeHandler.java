package com.alibaba.wireless.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * A Handler whose message handling can't bring the app down: an exception while dispatching a
 * message is logged and dropped.
 */
public class SafeHandler extends Handler {

    public SafeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            Log.e("SafeHandler", "dispatchMessage", e);
        }
    }
}
