// Stand-in for the message SDK's bc channel login (com.taobao.message.launcher.login.BcPaasLoginServiceImpl):
// the account's login service, as MsgSdkAPI's stand-in gives it: no IM server, so a login answers
// "not logged in".
package com.taobao.message.launcher.login;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.launcher.api.LocalLoginService;

public class BcPaasLoginServiceImpl extends LocalLoginService implements IChannelLoginStateProvider {

    public BcPaasLoginServiceImpl(String identifier, String channelType) {
        super(AccountContainer.getUserId(identifier));
    }
}
