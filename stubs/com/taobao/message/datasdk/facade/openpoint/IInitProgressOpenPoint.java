// Stand-in for the message SDK's init progress hook
// (com.taobao.message.datasdk.facade.openpoint.IInitProgressOpenPoint): told when an account's SDK
// services are in place and when the account is shut down.
package com.taobao.message.datasdk.facade.openpoint;

public interface IInitProgressOpenPoint {
    void onSDKServiceInjectAfter(String identifier);

    void onUnInit(String identifier);
}
