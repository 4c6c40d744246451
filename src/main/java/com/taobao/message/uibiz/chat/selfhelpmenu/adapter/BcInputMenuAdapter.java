package com.taobao.message.uibiz.chat.selfhelpmenu.adapter;

import com.taobao.message.uibiz.chat.MPInputMenuService;

/** The BC self-help menu service of an account and data source. */
public class BcInputMenuAdapter implements MPInputMenuService {
    private final String identifier;
    private final String identifierType;

    public BcInputMenuAdapter(String identifier, String identifierType) {
        this.identifier = identifier;
        this.identifierType = identifierType;
    }
}
