// Stand-in for the message SDK's native callback of a number result
// (com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackInt).
package com.taobao.messagesdkwrapper.messagesdk.profile.common;

public interface DataCallbackInt {
    void onData(int data);
}
