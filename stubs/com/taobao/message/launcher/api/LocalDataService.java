// Part of the message SDK stand-in: one account's data services on one channel, kept in memory.
package com.taobao.message.launcher.api;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.RelationServiceFacade;

public class LocalDataService implements IDataSDKServiceFacade {
    private final String mIdentifier;
    private final String mType;
    private final LocalConversationService mConversationService;
    private final RelationServiceFacade mRelationService;
    private final LocalProfileService mProfileService = new LocalProfileService();
    private final LocalMessageService mMessageService = new LocalMessageService();
    private final LocalGroupMemberService mGroupMemberService = new LocalGroupMemberService();

    public LocalDataService(String identifier, String type) {
        mIdentifier = identifier;
        mType = type;
        mConversationService = new LocalConversationService(identifier, type);
        mRelationService = new RelationServiceFacade(identifier, type);
        mMessageService.bind(identifier, type, mConversationService);
    }

    /** Kept in memory: nothing to open here. */
    @Override
    public void init() {
    }

    @Override
    public void unInit() {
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

    @Override
    public IMessageServiceFacade getMessageService() {
        return mMessageService;
    }

    @Override
    public IRelationServiceFacade getRelationService() {
        return mRelationService;
    }

    @Override
    public IRelationGroupServiceFacade getRelationGroupService() {
        return mRelationService;
    }

    @Override
    public IProfileServiceFacade getProfileService() {
        return mProfileService;
    }

    @Override
    public IGroupMemberServiceFacade getGroupMemberService() {
        return mGroupMemberService;
    }
}
