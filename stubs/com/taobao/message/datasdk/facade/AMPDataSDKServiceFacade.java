// Stand-in for the message SDK's data services of one account and channel
// (com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade): the in-memory services MsgSdkAPI's
// stand-in gives an account.
package com.taobao.message.datasdk.facade;

import com.taobao.message.launcher.api.LocalDataService;

public class AMPDataSDKServiceFacade extends LocalDataService {

    public AMPDataSDKServiceFacade(String identifier, String channelType) {
        super(identifier, channelType);
    }
}
