/*
 * Handles the alarm broadcast set by AlarmMessageManager and hands the carried SystemMessage to
 * the push dispatcher. Each step is recorded as a phase on the "push_alarm" monitor path. The path
 * ends in success when a SystemMessage is found, or in error when the extra is missing or of
 * another type.
 */
package com.alibaba.wireless.msg.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.dispatcher.MessageDispatcher;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;

import java.util.HashMap;

public class AlarmMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ALARM = "com.alibaba.wireless.intent.action.ALARM_MESSAGE";
    public static final String KEY_MESSAGE_TO_ALARM = "key_message_to_alarm";


    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action, or with no action, are ignored and never touch the
        // monitor.
        if(null != intent
                && !TextUtils.isEmpty(intent.getAction())
                && intent.getAction().equals(ACTION_MESSAGE_ALARM)) {
            DPath path = MsgMonitor.getDPath("push_alarm");
            HashMap<String,String> msgList = new HashMap<String,String>();
            msgList.put("init", " msg arrive");
            MsgMonitor.finishPhase(path,"message_arrive",msgList);
            Parcelable parcelable = intent.getParcelableExtra(KEY_MESSAGE_TO_ALARM);
            if(null != parcelable && parcelable instanceof SystemMessage) {
                SystemMessage alarmMessage = (SystemMessage)parcelable;
                alarmMessage.setClientShowTime(0); //立即展示
                HashMap<String,String> msgList2 = new HashMap<String,String>();
                msgList2.put("msg", alarmMessage.toString());
                MsgMonitor.finishPhase(path,"message_dispatch",msgList2);
                // The same monitor path is attached to the context given to the dispatcher.
                MessageContext messageContext = new MessageContext(alarmMessage);
                messageContext.setPath(path);
                // notifyMessageArrived runs only when dispatch returns true, but the end phase and
                // success are recorded either way.
                boolean load = MessageDispatcher.pushMessageDispatchInstance().dispatch(messageContext);
                if (load) {
                    MessageDispatcher.pushMessageDispatchInstance().notifyMessageArrived(messageContext);
                }
                HashMap<String,String> msgList3 = new HashMap<String,String>();
                msgList3.put("msg", alarmMessage.toString());
                MsgMonitor.finishPhase(path, "message_dispatch_end", msgList3);
                MsgMonitor.finishPhaseSuccess(path);
            } else {
                // Reached when the extra is null or not a SystemMessage, so the path is closed as
                // an error and nothing is dispatched.
                MsgMonitor.diagnose(path,"object error",null);
                MsgMonitor.finishPhaseError(path, "message_occur_fail", null);
            }
        }
    }

}
