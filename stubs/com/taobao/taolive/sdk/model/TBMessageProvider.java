// Stand-in for the live SDK's TBMessageProvider (com.taobao.taolive.sdk.model): room messages and
// who listens to them.
package com.taobao.taolive.sdk.model;

public class TBMessageProvider {

    public interface IMessageListener {
        void onMessageReceived(int messageType, Object data);
    }
}
