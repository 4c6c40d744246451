package com.taobao.stable.probe.monitor;

import java.util.Set;
import java.util.TreeSet;

/** Joins a view's error codes into one code text, in order. */
public class MonitorErrorUtils {

    public static String getErrorCode(Set<Integer> errCodes) {
        StringBuilder code = new StringBuilder();
        for (Integer errCode : new TreeSet<>(errCodes)) {
            if (code.length() > 0) {
                code.append('_');
            }
            code.append(errCode);
        }
        return code.toString();
    }
}
