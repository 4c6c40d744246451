package com.taobao.message.chat.component.composeinput.dynamic;

import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;

/**
 * Keeps the input provider of the chat page that is open (the last one registered).
 */
public class ChatConfigManager {
    private static final ChatConfigManager sInstance = new ChatConfigManager();

    private volatile ChatInputProvider mChatInputProvider;

    public static ChatConfigManager getInstance() {
        return sInstance;
    }

    public void setChatInputProvider(ChatInputProvider provider) {
        mChatInputProvider = provider;
    }

    public ChatInputProvider getChatInputProvider() {
        return mChatInputProvider;
    }
}
