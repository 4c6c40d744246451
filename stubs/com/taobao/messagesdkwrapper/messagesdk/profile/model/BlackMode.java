// Stand-in for the message SDK's blacklist mode (com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public enum BlackMode {
    PERSON_TO_PERSON
}
