// Stand-in for the message SDK's native callback of a BlackMemberResult result
// (com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackBlackMemberResult).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public interface DataCallbackBlackMemberResult {
    void onData(BlackMemberResult data);
}
