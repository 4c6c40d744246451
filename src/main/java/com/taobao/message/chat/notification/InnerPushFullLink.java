package com.taobao.message.chat.notification;

import android.os.Bundle;

import com.taobao.message.kit.util.MessageLog;

import java.util.UUID;

/**
 * The full-link trace of an in-app notice: one trace id per notice, a step when it shows and one
 * when it is tapped, each logged with the message it is about.
 */
public class InnerPushFullLink {
    private static final String TAG = "InnerPushFullLink";

    public static String buildTraceId() {
        return UUID.randomUUID().toString();
    }

    public static void notificationShowStep(String msgId, String traceId, Bundle param) {
        MessageLog.i(TAG, "show", msgId, traceId);
    }

    public static void notificationClickStep(String msgId, String traceId, Bundle param) {
        MessageLog.i(TAG, "click", msgId, traceId);
    }
}
