// Stand-in for the message SDK's add-friend mode (com.taobao.messagesdkwrapper.messagesdk.profile.model.VerifyType).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public enum VerifyType {
    DIRECT,
    VERIFY
}
