package com.alibaba.wireless.msg.messagev2.dispatcher;

import com.alibaba.wireless.msg.alarm.AlarmMessageManager;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands arrived push messages to the message listeners. A message whose show time is still ahead
 * is put on the alarm list instead and comes back through AlarmMessageReceiver at that time.
 */
public class MessageDispatcher {

    private static final MessageDispatcher PUSH = new MessageDispatcher();

    private final List<IMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static MessageDispatcher pushMessageDispatchInstance() {
        return PUSH;
    }

    public void addMessageListener(IMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** True when the message is to be handled now; false when there is none or it was scheduled. */
    public boolean dispatch(MessageContext messageContext) {
        SystemMessage message = messageContext == null ? null : messageContext.getMessage();
        if (message == null) {
            return false;
        }
        if (message.getClientShowTime() > System.currentTimeMillis()) {
            AlarmMessageManager.instance(AppUtil.getApplication()).putMessageInAlarmList(message);
            return false;
        }
        return true;
    }

    public void notifyMessageArrived(MessageContext messageContext) {
        for (IMessageListener listener : listeners) {
            listener.onMessageArrive(messageContext);
        }
    }
}
