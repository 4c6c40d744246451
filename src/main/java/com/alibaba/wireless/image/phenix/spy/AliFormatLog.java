package com.alibaba.wireless.image.phenix.spy;

import android.util.Log;

import com.taobao.phenix.common.FormatLog;

/**
 * Writes Phenix's log lines to the app's log.
 */
public class AliFormatLog implements FormatLog {

    @Override
    public void println(int priority, String tag, String message) {
        switch (priority) {
            case Log.ERROR:
            case Log.ASSERT:
                com.alibaba.wireless.core.util.Log.e(tag, message);
                break;
            case Log.WARN:
                com.alibaba.wireless.core.util.Log.w(tag, message);
                break;
            case Log.INFO:
                com.alibaba.wireless.core.util.Log.i(tag, message);
                break;
            default:
                com.alibaba.wireless.core.util.Log.d(tag, message);
        }
    }
}
