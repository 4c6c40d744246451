package com.alibaba.wireless.msg.util;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks a push message's arrival and its notification.
 */
public class TraceUtil {

    private static final TraceUtil INSTANCE = new TraceUtil();

    public static TraceUtil instance() {
        return INSTANCE;
    }

    public void traceMessageArrive(SystemMessage message) {
        if (message != null) {
            UTLog.customEvent("message_arrive", args(message));
        }
    }

    public void traceMessageNotify(SystemMessage message, String detail) {
        if (message != null) {
            Map<String, String> args = args(message);
            args.put("detail", detail);
            UTLog.customEvent("message_notify", args);
        }
    }

    private static Map<String, String> args(SystemMessage message) {
        Map<String, String> args = new HashMap<>();
        args.put("messageId", String.valueOf(message.getMessageId()));
        args.put("channelId", message.getChannelId());
        return args;
    }
}
