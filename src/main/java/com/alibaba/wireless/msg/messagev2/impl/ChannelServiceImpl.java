package com.alibaba.wireless.msg.messagev2.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts of the message channels, kept apart for important and other messages.
 */
public class ChannelServiceImpl {
    private static final ChannelServiceImpl INSTANCE = new ChannelServiceImpl();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, Integer> importantUnread = new HashMap<>();

    public static ChannelServiceImpl getInstance() {
        return INSTANCE;
    }

    /** One message of the channel was read: its unread count drops by one, not below zero. */
    public synchronized void markReadByMessage(String channelId, boolean isImportant) {
        Map<String, Integer> counts = isImportant ? importantUnread : unread;
        Integer count = counts.get(channelId);
        if (count != null && count > 0) {
            counts.put(channelId, count - 1);
        }
    }
}
