// Stand-in for the message SDK's friend request direction (com.taobao.messagesdkwrapper.messagesdk.profile.model.VerifyDirection):
// requests sent or received.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public enum VerifyDirection {
    SEND,
    RECEIVE
}
