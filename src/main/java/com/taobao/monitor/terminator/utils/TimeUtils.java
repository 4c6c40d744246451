// Stand-in for the white-page detector's clock (com.taobao.monitor.terminator.utils): milliseconds since
// boot, so that a page's visible time does not jump with the wall clock.
package com.taobao.monitor.terminator.utils;

import android.os.SystemClock;

public class TimeUtils {

    public static long time() {
        return SystemClock.uptimeMillis();
    }
}
