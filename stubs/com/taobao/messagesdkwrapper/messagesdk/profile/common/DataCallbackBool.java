// Stand-in for the message SDK's native callback of a yes/no result
// (com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackBool).
package com.taobao.messagesdkwrapper.messagesdk.profile.common;

public interface DataCallbackBool {
    void onData(boolean data);
}
