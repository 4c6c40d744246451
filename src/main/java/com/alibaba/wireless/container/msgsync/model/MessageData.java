package com.alibaba.wireless.container.msgsync.model;

/**
 * One synced message count for a channel, as handed to the channel's view models.
 */
public class MessageData {
    public String channel;
    public int totalCount;
}
