/*
 * Shows a short toast with the given text by sending a message to a handler on the context's main
 * looper, so tip can be called from any thread; each call creates a fresh handler.
 */
package com.alibaba.wireless.windvane;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.wireless.util.AppUtil;

public class AliWvToastHandler {

    /**
     * Message code checked in handleMessage; other codes do nothing.
     */
    private static final int TOAST_TIP = 4353;

    private Handler mHander = null;

    public void tip(Context context, final String tip) {
        mHander = new AliWvHandler(context.getMainLooper());
        try {
            Message msg = mHander.obtainMessage();
            msg.obj = tip;
            msg.what = TOAST_TIP;
            mHander.sendMessage(msg);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    class AliWvHandler extends Handler {

        public AliWvHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            if (msg.what == TOAST_TIP) {
                // The toast uses the application context, not the context passed to tip.
                Toast.makeText(AppUtil.getApplication(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
