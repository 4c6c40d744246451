package com.alibaba.wireless.photopicker.photoview.log;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class LoggerDefault implements Logger {
    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
