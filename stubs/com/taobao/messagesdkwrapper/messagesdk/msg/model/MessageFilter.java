// Stand-in for the message SDK's message filter (com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter):
// the message types a listing keeps (all when none is added).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageFilter implements Serializable {
    private final List<Integer> msgTypes = new ArrayList<>();

    public void addMsgType(int msgType) {
        msgTypes.add(msgType);
    }

    public boolean accept(Message message) {
        return msgTypes.isEmpty() || msgTypes.contains(message.getMsgType());
    }
}
