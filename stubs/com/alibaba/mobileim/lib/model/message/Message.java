// Stand-in for the legacy IM SDK's message model (com.alibaba.mobileim.lib.model.message.Message):
// a text (0) or image (1) message and its content (the text, or the picture's path).
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessage;

public class Message implements YWMessage {
    private final int subType;
    private final String content;

    public Message(int subType, String content) {
        this.subType = subType;
        this.content = content;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public String getContent() {
        return content;
    }
}
