package com.alibaba.wireless.im.util;

/**
 * Keeps the buyer's guessed intentions fetched last, for the chat input's intention view.
 */
public class SmartIntentionDataManager {
    private static final SmartIntentionDataManager sInstance = new SmartIntentionDataManager();
    private volatile Object data;

    public static SmartIntentionDataManager getInstance() {
        return sInstance;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
