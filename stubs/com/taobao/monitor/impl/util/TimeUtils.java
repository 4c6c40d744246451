// Stand-in for the APM SDK's clock (com.taobao.monitor.impl.util).
package com.taobao.monitor.impl.util;

public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
