// Stand-in for the native message SDK's message manager (com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr):
// one per account and channel, handed out until unInitMessageMgr drops it.
package com.taobao.messagesdkwrapper.messagesdk.msg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageMgr {
    private static final Map<String, MessageMgr> sInstances = new ConcurrentHashMap<>();

    private final String mKey;

    private MessageMgr(String key) {
        mKey = key;
    }

    public static MessageMgr getInstance(String identifier, String type) {
        return sInstances.computeIfAbsent(identifier + "|" + type, MessageMgr::new);
    }

    public void unInitMessageMgr() {
        sInstances.remove(mKey, this);
    }
}
