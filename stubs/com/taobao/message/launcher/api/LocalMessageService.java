// Part of the message SDK stand-in: an account's messages on one channel, kept in memory. With no
// IM server, messages come only from arrive(), which does what the server's push would: stores
// them and tells the listeners.
package com.taobao.message.launcher.api;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalMessageService implements IMessageServiceFacade {
    private final List<Message> mMessages = new ArrayList<>();
    private final List<MessageEventListenerWithDataCompose> mListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addEventListener(MessageEventListenerWithDataCompose listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeEventListener(MessageEventListenerWithDataCompose listener) {
        mListeners.remove(listener);
    }

    /** With no IM server nothing can be sent: each send fails as not logged in. */
    @Override
    public void sendMessages(List<SendMessageModel> messages, Map<String, Object> param, DataCallback<List<Message>> callback) {
        if (callback != null) {
            callback.onError("NOT_LOGIN", "not logged in", null);
        }
    }

    @Override
    public void postEvent(com.taobao.message.kit.tools.event.Event<?> event) {
        if (!com.taobao.message.kit.constant.MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE.equals(event.type)
                || !(event.content instanceof List)) {
            return;
        }
        List<com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate> updates = new ArrayList<>();
        for (Object message : (List<?>) event.content) {
            com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate update = new com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate();
            update.message = (Message) message;
            updates.add(update);
        }
        for (MessageEventListenerWithDataCompose listener : mListeners) {
            listener.onMessageUpdate(updates);
        }
    }

    public void arrive(List<Message> messages) {
        synchronized (this) {
            mMessages.addAll(messages);
        }
        for (MessageEventListenerWithDataCompose listener : mListeners) {
            listener.onMessageArrive(messages);
        }
    }

    /** Every message the account holds, oldest first. */
    public synchronized List<Message> listAllMessages() {
        return new ArrayList<>(mMessages);
    }
}
