package com.taobao.message.uibiz.chat.chatbg.adapter;

import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;

/** The BC chat background service of an account and data source. */
public class BcChatBackgroundAdapter implements MPChatBackgroundService {
    private final String identifier;
    private final String identifierType;

    public BcChatBackgroundAdapter(String identifier, String identifierType) {
        this.identifier = identifier;
        this.identifierType = identifierType;
    }
}
