package com.alibaba.wireless.wangwang.uikit.event;

/**
 * A quick reply picked in the chat's quick-reply panel: its text, and whether to send it at once
 * (the send button) or only put it in the input box (a tap on the row).
 */
public class AliReplyEvent {
    private final String content;
    private final boolean send;

    public AliReplyEvent(String content, boolean send) {
        this.content = content;
        this.send = send;
    }

    public String getContent() {
        return content;
    }

    public boolean isSend() {
        return send;
    }
}
