package com.alibaba.wireless.msg.messagev2.impl;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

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

    /** A message-box message arrived: its channel gets one more unread message. */
    public synchronized void addChannel(SystemMessage message) {
        Map<String, Integer> counts = message.isImportant() ? importantUnread : unread;
        Integer count = counts.get(message.getChannelId());
        counts.put(message.getChannelId(), count == null ? 1 : count + 1);
    }

    /** All unread messages of all channels. */
    public synchronized int getUnreadCount() {
        int sum = 0;
        for (Integer count : unread.values()) {
            sum += count;
        }
        for (Integer count : importantUnread.values()) {
            sum += count;
        }
        return sum;
    }
}
