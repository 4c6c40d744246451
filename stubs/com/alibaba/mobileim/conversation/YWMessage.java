// Stand-in for the legacy IM SDK's message (com.alibaba.mobileim.conversation.YWMessage).
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

public interface YWMessage extends Serializable {
    long getMsgId();

    int getSubType();

    String getContent();
}
