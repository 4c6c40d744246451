// Part of the message SDK stand-in: an account's conversations, kept in memory. A conversation is
// made the first time it is asked for by its identifier or a message arrives in it; the list of all
// comes newest first and, as from the SDK, after the call has returned (on the main thread).
package com.taobao.message.launcher.api;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class LocalConversationService implements IConversationServiceFacade {
    private final String mIdentifier;
    private final String mType;
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    private final List<ConversationEventListenerWithDataCompose> mListeners = new CopyOnWriteArrayList<>();

    LocalConversationService(String identifier, String type) {
        mIdentifier = identifier;
        mType = type;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public void addEventListener(ConversationEventListenerWithDataCompose listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeEventListener(ConversationEventListenerWithDataCompose listener) {
        mListeners.remove(listener);
    }

    @Override
    public void listAllConversation(Map<String, Object> param, DataCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (this) {
            list = new ArrayList<>(mConversations.values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getOrderTime(), a.getOrderTime()));
        new Handler(Looper.getMainLooper()).post(() -> deliver(callback, list));
    }

    @Override
    public void listConversationByCCodes(List<String> ccodes, Map<String, Object> param, DataCallback<List<Conversation>> callback) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            for (String ccode : ccodes) {
                Conversation conversation = mConversations.get(ccode);
                if (conversation != null) {
                    list.add(conversation);
                }
            }
        }
        deliver(callback, list);
    }

    @Override
    public void listConversationByIdentifiers(List<ConversationIdentifier> identifiers, Map<String, Object> param, DataCallback<List<Conversation>> callback) {
        List<Conversation> list = new ArrayList<>();
        List<Conversation> created = new ArrayList<>();
        synchronized (this) {
            for (ConversationIdentifier identifier : identifiers) {
                Conversation found = null;
                for (Conversation conversation : mConversations.values()) {
                    if (identifier.equals(conversation.getConversationIdentifier())) {
                        found = conversation;
                        break;
                    }
                }
                if (found == null) {
                    found = new Conversation();
                    found.setConversationIdentifier(identifier);
                    found.setConversationCode(codeOf(identifier));
                    found.setOrderTime(System.currentTimeMillis());
                    if (identifier.getTarget() != null) {
                        found.getConversationContent().setConversationName(identifier.getTarget().getTargetId());
                    }
                    mConversations.put(found.getConversationCode(), found);
                    created.add(found);
                }
                list.add(found);
            }
        }
        if (!created.isEmpty()) {
            for (ConversationEventListenerWithDataCompose listener : mListeners) {
                listener.onConversationCreate(created);
            }
        }
        deliver(callback, list);
    }

    @Override
    public void deleteAllConversation(Map<String, Object> param, DataCallback<Boolean> callback) {
        synchronized (this) {
            mConversations.clear();
        }
        for (ConversationEventListenerWithDataCompose listener : mListeners) {
            listener.onDeleteAllConversation();
        }
        deliver(callback, Boolean.TRUE);
    }

    @Override
    public void deleteConversationByCcodes(List<String> ccodes, Map<String, Object> param, DataCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> result = new HashMap<>();
        List<NtfConversationDelete> deleted = new ArrayList<>();
        synchronized (this) {
            for (String ccode : ccodes) {
                boolean removed = mConversations.remove(ccode) != null;
                result.put(ccode, removed);
                if (removed) {
                    deleted.add(new NtfConversationDelete(ccode));
                }
            }
        }
        if (!deleted.isEmpty()) {
            for (ConversationEventListenerWithDataCompose listener : mListeners) {
                listener.onConversationDelete(deleted);
            }
        }
        deliver(callback, result);
    }

    @Override
    public void markAllConversationReaded(Map<String, Object> param, DataCallback<Boolean> callback) {
        synchronized (this) {
            for (Conversation conversation : mConversations.values()) {
                conversation.getConversationContent().setUnReadNumber(0);
            }
        }
        for (ConversationEventListenerWithDataCompose listener : mListeners) {
            listener.onMarkAllConversationReaded();
        }
        deliver(callback, Boolean.TRUE);
    }

    @Override
    public void modifyConversationPosition(String ccode, int position, DataCallback<Boolean> callback) {
        update(ccode, callback, conversation -> conversation.setPosition(position));
    }

    @Override
    public void modifyConversationRemindSwtByCcode(String ccode, int remindType, DataCallback<Boolean> callback) {
        update(ccode, callback, conversation -> conversation.setRemindType(remindType));
    }

    private interface Change {
        void apply(Conversation conversation);
    }

    /** An unknown code answers an error. */
    private void update(String ccode, DataCallback<Boolean> callback, Change change) {
        Conversation conversation;
        synchronized (this) {
            conversation = mConversations.get(ccode);
            if (conversation != null) {
                change.apply(conversation);
            }
        }
        if (conversation == null) {
            if (callback != null) {
                callback.onError("-1", "no such conversation: " + ccode, null);
            }
            return;
        }
        List<NtfConversationUpdate> updates = Collections.singletonList(new NtfConversationUpdate(conversation));
        for (ConversationEventListenerWithDataCompose listener : mListeners) {
            listener.onConversationUpdate(updates);
        }
        deliver(callback, Boolean.TRUE);
    }

    /**
     * What the IM server does when messages reach the account: each becomes its conversation's last
     * message and, unless the account sent it, one more unread; a conversation not held yet is made
     * with the sender as its target. The listeners hear of the new and the changed conversations.
     */
    void messagesArrived(String selfId, List<Message> messages) {
        List<Conversation> created = new ArrayList<>();
        LinkedHashSet<Conversation> changed = new LinkedHashSet<>();
        synchronized (this) {
            for (Message message : messages) {
                Conversation conversation = mConversations.get(message.getConversationCode());
                if (conversation == null) {
                    conversation = new Conversation();
                    conversation.setConversationCode(message.getConversationCode());
                    conversation.setChannelType(mType);
                    conversation.setConversationIdentifier(new ConversationIdentifier(message.getSender(), null, null));
                    if (message.getSender() != null) {
                        conversation.getConversationContent().setConversationName(message.getSender().getTargetId());
                    }
                    mConversations.put(conversation.getConversationCode(), conversation);
                    created.add(conversation);
                } else if (!created.contains(conversation)) {
                    changed.add(conversation);
                }
                MessageSummary summary = new MessageSummary();
                summary.setContent(message.getSummary());
                summary.setSendTime(message.getSendTime());
                summary.setMsgType(message.getMsgType());
                conversation.getConversationContent().setLastMessageSummary(summary);
                conversation.setOrderTime(message.getSendTime() > 0 ? message.getSendTime() : System.currentTimeMillis());
                boolean sentBySelf = message.getSender() != null && selfId != null && selfId.equals(message.getSender().getTargetId());
                if (!sentBySelf) {
                    conversation.getConversationContent().setUnReadNumber(conversation.getConversationContent().getUnReadNumber() + 1);
                }
            }
        }
        List<NtfConversationUpdate> updates = new ArrayList<>();
        for (Conversation conversation : changed) {
            updates.add(new NtfConversationUpdate(conversation));
        }
        for (ConversationEventListenerWithDataCompose listener : mListeners) {
            if (!created.isEmpty()) {
                listener.onConversationCreate(created);
            }
            if (!updates.isEmpty()) {
                listener.onConversationUpdate(updates);
            }
        }
    }

    private static <T> void deliver(DataCallback<T> callback, T data) {
        if (callback != null) {
            callback.onData(data);
            callback.onComplete();
        }
    }

    private static String codeOf(ConversationIdentifier identifier) {
        String target = identifier.getTarget() == null ? ""
                : identifier.getTarget().getTargetType() + "#" + identifier.getTarget().getTargetId();
        return target + "#" + identifier.getBizType() + "#" + identifier.getEntityType();
    }
}
