package com.alibaba.wireless.container.msgsync;

import com.alibaba.wireless.container.msgsync.model.MessageData;

/**
 * A view that shows the synced messages of one channel (a red dot, a badge): update shows new
 * data, clear removes what is shown.
 */
public abstract class ViewModel {

    private final String channel;

    public ViewModel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public abstract void update(MessageData messageData);

    public abstract void clear();
}
