// Stand-in for the message SDK's app-login provider (com.taobao.message.kit.provider.IAppLoginStateProvider):
// the host's way to ask the user to sign in for an account.
package com.taobao.message.kit.provider;

public interface IAppLoginStateProvider {
    void login(String identifier, boolean showUI);
}
