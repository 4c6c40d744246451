package com.taobao.message.chat.component.expression.oldwangxin.roam.exception;

import com.taobao.message.kit.util.MessageLog;

/** Takes note of failed roaming syncs. */
public class DefaultRoamFailHandler {
    private static final DefaultRoamFailHandler sInstance = new DefaultRoamFailHandler();

    public static DefaultRoamFailHandler getInstance() {
        return sInstance;
    }

    public void handleFail(int code, String message) {
        MessageLog.e("RoamFail", code + "|" + message);
    }
}
