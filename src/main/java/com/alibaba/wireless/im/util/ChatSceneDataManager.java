package com.alibaba.wireless.im.util;

import com.alibaba.wireless.im.service.message.mtop.ChatSceneResponseData;

/**
 * Keeps the scene of the chat opened last, for the chat page's parts to read.
 */
public class ChatSceneDataManager {
    private static final ChatSceneDataManager sInstance = new ChatSceneDataManager();
    private volatile ChatSceneResponseData data;

    public static ChatSceneDataManager getInstance() {
        return sInstance;
    }

    public void setData(ChatSceneResponseData data) {
        this.data = data;
    }

    public ChatSceneResponseData getData() {
        return data;
    }
}
