package com.taobao.message.chat.notification;

/**
 * A notice of new messages that shows itself; the answer is the notice's result code.
 */
public interface INotification {
    int performNotify();
}
