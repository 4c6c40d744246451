// Stand-in for the message SDK's per-account data services
// (com.taobao.message.datasdk.facade.IDataSDKServiceFacade), set up and torn down with its channel.
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;

public interface IDataSDKServiceFacade extends IDataSDKLifecycle {

    String getIdentifier();

    String getType();

    IConversationServiceFacade getConversationService();

    IMessageServiceFacade getMessageService();

    IRelationServiceFacade getRelationService();

    IRelationGroupServiceFacade getRelationGroupService();

    IProfileServiceFacade getProfileService();

    IGroupMemberServiceFacade getGroupMemberService();
}
