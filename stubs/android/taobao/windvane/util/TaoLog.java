// Stand-in for WindVane (android.taobao.windvane): its log, handed on to Android's.
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {
    private static boolean sEnabled = true;

    public static void setLogSwitcher(boolean enabled) {
        sEnabled = enabled;
    }

    public static void Logd(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void Logi(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void Loge(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Loge(tag, msg);
    }
}
