/*
 * Handler that forwards message dispatch and handling to a wrapped Handler, logging and swallowing
 * any Exception that handler throws. A null wrapped handler drops every message.
 */
package com.alibaba.wireless.util;

import android.os.Handler;
import android.os.Message;

import com.alibaba.wireless.core.util.Log;

public class ToastHandlerWrapper extends Handler {
    private Handler impl;

    public ToastHandlerWrapper(Handler impl) {
        this.impl = impl;
    }

    /**
     * Forwarding dispatchMessage keeps the wrapped handler's own callbacks in play while still
     * catching their exceptions.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (impl == null) {
            return;
        }
        try {
            impl.dispatchMessage(msg);
        } catch (Exception ex) {
            Log.d("ToastHandlerWrapper", "catch exception: " + ex.getMessage());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (impl == null) {
            return;
        }
        try {
            impl.handleMessage(msg);
        } catch (Exception ex) {
            Log.d("ToastHandlerWrapper", "catch exception: " + ex.getMessage());
        }
    }
}
