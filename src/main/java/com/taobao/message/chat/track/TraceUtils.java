package com.taobao.message.chat.track;

import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking calls made where no page activity is at hand, handed to the app's tracking: a click
 * (event 2101) on the page, any other event as a custom event.
 */
public class TraceUtils {
    private static final int EVENT_CLICK = 2101;

    public static void traceWithoutActivity(String page, int eventId, String name, String arg2, String arg3, Map<String, String> args) {
        Map<String, String> values = args == null ? new HashMap<>() : new HashMap<>(args);
        if (arg2 != null) {
            values.put("arg2", arg2);
        }
        if (arg3 != null) {
            values.put("arg3", arg3);
        }
        if (eventId == EVENT_CLICK) {
            UTLog.pageButtonClickExt(page, name, values);
        } else {
            UTLog.customEvent(name, values);
        }
    }
}
