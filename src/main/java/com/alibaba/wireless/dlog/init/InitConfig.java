/*
 * Hooks the host supplies to the logger: an event-tracking sink, the Android Context and a
 * BasicInfo object.
 */
package com.alibaba.wireless.dlog.init;

import android.content.Context;

import com.alibaba.wireless.dlog.sls.BasicInfo;

import java.util.Map;

public interface InitConfig {

    /**
     * The three positional string arguments are passed along with a map of extra arguments.
     */
    void trackEvent(String eventId, int eventType, String arg1, String arg2, String arg3, Map<String, String> args);

    Context getContext();

    BasicInfo getBasicInfo();
}
