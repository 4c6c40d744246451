// Stand-in for the message SDK's per-channel login state (com.taobao.message.account.IChannelLoginStateProvider),
// registered in GlobalContainer beside the channel's login service; none of its members is called here.
package com.taobao.message.account;

public interface IChannelLoginStateProvider {
}
