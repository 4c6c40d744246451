// Stand-in for the message search engine's conversation of a hit
// (com.taobao.message.search.engine.module.ConversationViewMapFts).
package com.taobao.message.search.engine.module;

import java.io.Serializable;

public class ConversationViewMapFts implements Serializable {
    private final String convCode;
    private final String targetId;
    private final String conversationName;
    private final String avatarURL;

    public ConversationViewMapFts(String convCode, String targetId, String conversationName, String avatarURL) {
        this.convCode = convCode;
        this.targetId = targetId;
        this.conversationName = conversationName;
        this.avatarURL = avatarURL;
    }

    public String getConvCode() {
        return convCode;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }
}
