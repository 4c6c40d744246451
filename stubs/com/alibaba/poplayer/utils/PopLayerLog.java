// Stand-in for the PopLayer SDK's log (com.alibaba.poplayer.utils): writes to the Android log.
package com.alibaba.poplayer.utils;

import android.util.Log;

public class PopLayerLog {

    private static final String TAG = "PopLayer";

    public static final boolean DEBUG = false;

    public static void Loge(String msg) {
        Log.e(TAG, msg);
    }

    /** A line, formatted with the arguments given. */
    public static void Logi(String msg, Object... args) {
        Log.i(TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    /** A tracked line: its category and message, the message formatted with the arguments given. */
    public static void LogiTrack(String category, String uuid, String msg, Object... args) {
        Log.i(TAG, category + " " + uuid + " " + (args.length == 0 ? msg : String.format(msg, args)));
    }

    /** A tracked error line: its category and message, formatted with the arguments given. */
    public static void LogeTrack(String category, String uuid, String msg, Object... args) {
        Log.e(TAG, category + " " + uuid + " " + (args.length == 0 ? msg : String.format(msg, args)));
    }

    /** A tracked line: action, component and name, then each parameter, joined by ".". */
    public static String generateTrackMsg(String action, String component, String name, Object... params) {
        StringBuilder msg = new StringBuilder(action).append('.').append(component).append('.').append(name);
        for (Object param : params) {
            msg.append('.').append(param);
        }
        return msg.toString();
    }

    public static void dealException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
