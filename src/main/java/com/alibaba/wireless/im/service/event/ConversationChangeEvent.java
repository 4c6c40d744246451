/*
 * Event carrying an optional user id; the no-argument constructor leaves getUserId returning null.
 */
package com.alibaba.wireless.im.service.event;

public class ConversationChangeEvent {

    private String userId;

    public ConversationChangeEvent() {

    }

    public ConversationChangeEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

}
