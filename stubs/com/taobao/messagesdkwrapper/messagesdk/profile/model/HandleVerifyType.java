// Stand-in for the message SDK's friend request answer (com.taobao.messagesdkwrapper.messagesdk.profile.model.HandleVerifyType).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public enum HandleVerifyType {
    AGREE,
    REFUSE,
    IGNORE
}
