package com.alibaba.wireless.mvvm.util;

/**
 * String helpers of the binding engine.
 */
public class StringUtil {

    /**
     * Whether value contains any of the markers.
     */
    public static boolean containHost(String value, String[] hosts) {
        if (value == null || hosts == null) {
            return false;
        }
        for (String host : hosts) {
            if (host != null && value.contains(host)) {
                return true;
            }
        }
        return false;
    }
}
