// Part of the message SDK stand-in: one account's data services on one channel, kept in memory.
package com.taobao.message.launcher.api;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;

class LocalDataService implements IDataSDKServiceFacade {
    private final String mIdentifier;
    private final String mType;
    private final LocalConversationService mConversationService;

    LocalDataService(String identifier, String type) {
        mIdentifier = identifier;
        mType = type;
        mConversationService = new LocalConversationService(identifier, type);
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public IConversationServiceFacade getConversationService() {
        return mConversationService;
    }
}
