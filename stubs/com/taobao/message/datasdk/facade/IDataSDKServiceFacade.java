// Stand-in for the message SDK's per-account data services
// (com.taobao.message.datasdk.facade.IDataSDKServiceFacade).
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;

public interface IDataSDKServiceFacade {

    String getIdentifier();

    String getType();

    IConversationServiceFacade getConversationService();
}
