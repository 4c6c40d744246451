// Stand-in for the message data SDK's lifecycle contract (com.taobao.message.datasdk.facade.IDataSDKLifecycle):
// a part of the data SDK that is set up and torn down with it.
package com.taobao.message.datasdk.facade;

public interface IDataSDKLifecycle {
    void init();

    void unInit();
}
