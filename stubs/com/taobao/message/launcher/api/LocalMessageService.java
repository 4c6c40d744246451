// Part of the message SDK stand-in: an account's messages on one channel, kept in memory. With no
// IM server, messages come from the account's own sends and from arrive(), which does what the
// server's push would: both store them, bring their conversations up to date and tell the
// listeners. Each send and arrival is reported to the account's full-link sink.
package com.taobao.message.launcher.api;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.host.IFullLink;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgInfo;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgPoint;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.taobao.message.monitor.MessageMonitorConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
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

    /**
     * What the IM server does with the sends of a logged-in account: each message is kept as sent by
     * the account now, becomes its conversation's last message, and the listeners hear it was sent.
     * An account not logged in on this channel can't send: each send fails as not logged in.
     */
    @Override
    public void sendMessages(List<SendMessageModel> messages, Map<String, Object> param, DataCallback<List<Message>> callback) {
        List<Map<String, Object>> exts = new ArrayList<>();
        for (SendMessageModel message : messages) {
            exts.add(message.getExt());
        }
        String traceId = UUID.randomUUID().toString();
        fullLink(exts, traceId, SUB_TRACE_TYPE_SEND, "10", "-1", MessageMonitorConstants.CODE_SUCCESS, 0);
        ILoginService login = MsgSdkAPI.getInstance().getLoginService(mIdentifier, mType);
        if (login == null || !login.isLogin()) {
            fullLink(exts, traceId, SUB_TRACE_TYPE_SEND, "20", "10", "NOT_LOGIN", 0);
            if (callback != null) {
                callback.onError("NOT_LOGIN", "not logged in", null);
            }
            return;
        }
        long now = System.currentTimeMillis();
        List<Message> sent = new ArrayList<>();
        List<SendMessageProgress> progress = new ArrayList<>();
        for (SendMessageModel model : messages) {
            String id = UUID.randomUUID().toString();
            Message message = new Message(new MsgCode(id, id));
            message.setConversationCode(model.getConversationCode());
            message.setSender(Target.obtain("3", login.getUserId()));
            message.setMsgType(model.getMsgType());
            message.setSummary(model.getSummary());
            message.setOriginalData(model.getOriginalData());
            message.setExt(model.getExt());
            message.setSendTime(now);
            message.setSortTimeMicrosecond(now * 1000);
            sent.add(message);
            SendMessageProgress done = new SendMessageProgress();
            done.message = message;
            done.progress = 100;
            progress.add(done);
        }
        synchronized (this) {
            mMessages.addAll(sent);
        }
        mConversations.messagesArrived(mIdentifier, sent);
        fullLink(exts, traceId, SUB_TRACE_TYPE_SEND, "20", "10", MessageMonitorConstants.CODE_SUCCESS, 0);
        for (MessageEventListenerWithDataCompose listener : mListeners) {
            listener.onMessageSend(progress);
        }
        if (callback != null) {
            callback.onData(sent);
            callback.onComplete();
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
        mConversations.messagesArrived(mIdentifier, messages);
        List<Map<String, Object>> exts = new ArrayList<>();
        for (Message message : messages) {
            exts.add(message.getExt());
        }
        fullLink(exts, UUID.randomUUID().toString(), SUB_TRACE_TYPE_ARRIVE, "10", "-1", MessageMonitorConstants.CODE_SUCCESS, 1);
        for (MessageEventListenerWithDataCompose listener : mListeners) {
            listener.onMessageArrive(messages);
        }
    }

    /**
     * The conversation's messages that pass the filter, at most limit of them: the newest ones
     * before the cursor (FetchTypeNew; a cursor is itself included), or the oldest after it.
     */
    @Override
    public void listMessageByFilter(String conversationCode, MessageFilter filter, Message cursor, int limit, FetchType fetchType,
                                    Map<String, Object> param, DataCallback<MessageResult> callback) {
        List<Message> matched = new ArrayList<>();
        for (Message message : listAllMessages()) {
            if (conversationCode != null && !conversationCode.equals(message.getConversationCode())) {
                continue;
            }
            if (filter != null && !filter.accept(message)) {
                continue;
            }
            if (cursor != null && (fetchType == FetchType.FetchTypeNew
                    ? message.getSortTimeMicrosecond() > cursor.getSortTimeMicrosecond()
                    : message.getSortTimeMicrosecond() < cursor.getSortTimeMicrosecond())) {
                continue;
            }
            matched.add(message);
        }
        matched.sort((a, b) -> Long.compare(a.getSortTimeMicrosecond(), b.getSortTimeMicrosecond()));
        boolean hasMore = matched.size() > limit;
        if (hasMore) {
            matched = fetchType == FetchType.FetchTypeNew
                    ? new ArrayList<>(matched.subList(matched.size() - limit, matched.size()))
                    : new ArrayList<>(matched.subList(0, limit));
        }
        if (callback != null) {
            callback.onData(new MessageResult(matched, hasMore));
            callback.onComplete();
        }
    }

    /** Every message the account holds, oldest first. */
    public synchronized List<Message> listAllMessages() {
        return new ArrayList<>(mMessages);
    }

    /** Drops the messages the account holds under the same codes and tells the listeners. */
    @Override
    public void deleteMessage(List<Message> messages, Map<String, Object> param, DataCallback<Map<MsgCode, Boolean>> callback) {
        Map<MsgCode, Boolean> result = new HashMap<>();
        List<NtfMessageStatusUpdate> updates = new ArrayList<>();
        for (Message message : messages) {
            boolean removed;
            synchronized (this) {
                removed = mMessages.removeIf(held -> held.getCode() != null && held.getCode().equals(message.getCode()));
            }
            result.put(message.getCode(), removed);
            if (removed) {
                NtfMessageStatusUpdate update = new NtfMessageStatusUpdate();
                update.conversationCode = message.getConversationCode();
                update.code = message.getCode();
                updates.add(update);
            }
        }
        if (!updates.isEmpty()) {
            for (MessageEventListenerWithDataCompose listener : mListeners) {
                listener.onMessageDelete(updates);
            }
        }
        if (callback != null) {
            callback.onData(result);
            callback.onComplete();
        }
    }

    /** Marks the messages read here; with no IM server no receipt goes out. */
    @Override
    public void setMessageReaded(List<Message> messages, Map<String, Object> param, DataCallback<Object> callback) {
        for (Message message : messages) {
            message.getLocalExt().put("readed", true);
        }
        if (callback != null) {
            callback.onData(null);
            callback.onComplete();
        }
    }

    /**
     * The message flows' trace: type "1" (the monitor colours it by its messages), sub-type send or
     * arrive; steps "10", "20" from the first, whose parent is "-1".
     */
    private static final String TRACE_TYPE_MESSAGE = "1";
    private static final String SUB_TRACE_TYPE_SEND = "1";
    private static final String SUB_TRACE_TYPE_ARRIVE = "2";

    /** Reports one step of a message flow, with the messages' ext as its infos, to the account's full-link sink. */
    private void fullLink(List<Map<String, Object>> exts, String traceId, String subTraceType, String stepId,
                          String parent, String code, int direction) {
        IFullLink sink = GlobalContainer.getInstance().get(IFullLink.class, mIdentifier, mType);
        if (sink == null) {
            return;
        }
        FullLinkMsgPoint point = new FullLinkMsgPoint();
        point.typeId = "im_bc".equals(mType) ? MessageMonitorConstants.TYPE_ID_BC : MessageMonitorConstants.TYPE_ID_AMP;
        point.tcid = traceId;
        point.tctp = TRACE_TYPE_MESSAGE;
        point.stctp = subTraceType;
        point.stepId = stepId;
        point.parent = parent;
        point.code = code;
        point.direction = direction;
        point.infos = new ArrayList<>();
        for (Map<String, Object> ext : exts) {
            FullLinkMsgInfo info = new FullLinkMsgInfo();
            info.extension = ext;
            point.infos.add(info);
        }
        sink.commitFullLinkMsgData(point);
    }

    private String mIdentifier;
    private String mType;
    private LocalConversationService mConversations;

    void bind(String identifier, String type, LocalConversationService conversations) {
        mIdentifier = identifier;
        mType = type;
        mConversations = conversations;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mType;
    }

    /** The held messages at the given places, in the order asked; places with no message are left out. */
    @Override
    public void listMessageByMessageCode(List<MsgLocate> messageCodeList, Map<String, Object> param, DataCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        List<Message> all = listAllMessages();
        for (MsgLocate locate : messageCodeList) {
            for (Message message : all) {
                if (locate.getCode() != null && locate.getCode().equals(message.getCode())
                        && (locate.getConversationCode() == null || locate.getConversationCode().equals(message.getConversationCode()))) {
                    result.add(message);
                    break;
                }
            }
        }
        if (callback != null) {
            callback.onData(result);
            callback.onComplete();
        }
    }

    /** Writes the updates' ext and localExt maps into the held messages, tells the listeners, and answers the updates applied. */
    @Override
    @SuppressWarnings("unchecked")
    public void updateMessage(List<MessageUpdateData> messageModelList, Map<String, Object> param, DataCallback<List<MessageUpdateData>> callback) {
        List<MessageUpdateData> applied = new ArrayList<>();
        List<NtfMessageUpdate> updates = new ArrayList<>();
        for (MessageUpdateData data : messageModelList) {
            for (Message message : listAllMessages()) {
                if (data.getCode() == null || !data.getCode().equals(message.getCode())) {
                    continue;
                }
                Object ext = data.getUpdateValue().get("ext");
                if (ext instanceof Map) {
                    message.setExt((Map<String, Object>) ext);
                }
                Object localExt = data.getUpdateValue().get("localExt");
                if (localExt instanceof Map) {
                    message.setLocalExt((Map<String, Object>) localExt);
                }
                NtfMessageUpdate update = new NtfMessageUpdate();
                update.message = message;
                updates.add(update);
                applied.add(data);
                break;
            }
        }
        if (!updates.isEmpty()) {
            for (MessageEventListenerWithDataCompose listener : mListeners) {
                listener.onMessageUpdate(updates);
            }
        }
        if (callback != null) {
            callback.onData(applied);
            callback.onComplete();
        }
    }
}
