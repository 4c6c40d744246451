package com.alibaba.poplayerconsole;

import android.util.Log;

import com.alibaba.poplayer.utils.ConsoleLogger;

/**
 * The pop layer's debug console: a line goes to the device log at its level.
 */
public class PopLayerConsole {

    private static final String TAG = "PopLayerConsole";

    public static void print(String content, ConsoleLogger.Level level) {
        if (level == ConsoleLogger.Level.E) {
            Log.e(TAG, content);
        } else {
            Log.i(TAG, content);
        }
    }
}
