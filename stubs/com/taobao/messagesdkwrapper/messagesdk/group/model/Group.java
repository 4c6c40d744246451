// Stand-in for the message SDK's group (com.taobao.messagesdkwrapper.messagesdk.group.model.Group).
package com.taobao.messagesdkwrapper.messagesdk.group.model;

public class Group {
    private String targetId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
