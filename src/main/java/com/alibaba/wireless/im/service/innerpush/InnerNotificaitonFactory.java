/*
 * Picks the in-app notification subclass for an incoming message from its conversation. A "U"
 * entity on channel "im_cc" yields PrivateNotificaiton, and on "im_bc" yields
 * WxPrivateNotification. Group ("G") conversations, other channels and other entity types return
 * null, so callers must handle null. With no conversation, the method only parses the bundle's
 * "body" and still returns null. Exceptions are logged through LocalLog and never rethrown.
 */
package com.alibaba.wireless.im.service.innerpush;

import android.os.Bundle;

import com.taobao.message.kit.util.LocalLog;
import com.taobao.message.kit.util.MsgCenterUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.linkmonitor.PushUtility;

public class InnerNotificaitonFactory {
    public static boolean isTestActionOn = false;
    private static final String TAG = "NotificationFactory";

    public static MsgCenterInnerNotification createNotification(Conversation conversation, String title, String content, String msgId, Bundle bundle) {
        MsgCenterInnerNotification result = null;
        if (bundle != null) {
            // Records the "BuildModel" step for the bundle's push trace id before any branch is
            // taken.
            PushUtility.traceId(bundle.getString("PushTraceId"), "BuildModel", null, null);
        }

        if (conversation != null) {
            // If reading the identifier or constructing a notification throws, the error is logged
            // and null is returned.
            try {
                if ("U".equals(conversation.getConversationIdentifier().getEntityType())) {
                    if ("im_cc".equals(conversation.getChannelType())) {
                        result = new PrivateNotificaiton(title, content, conversation, bundle, msgId);
                    } else {
                        if ("im_bc".equals(conversation.getChannelType())) {
                            result = new WxPrivateNotification(title, content, conversation, bundle, msgId);
                        }
                    }
                } else if ("G".equals(conversation.getConversationIdentifier().getEntityType())) {
                    // 群聊不生成通知
                }
            } catch (Exception e) {
                LocalLog.e(TAG, e);
            }
        } else {
            if (bundle != null) {
                String bizInfo = bundle.getString("body");
                try {
                    // The parsed value is not kept; only a parse exception has an effect, and that
                    // is a log entry.
                    MsgCenterUtils.parseBody(bizInfo);
                } catch (Exception e) {
                    LocalLog.e(TAG, e);
                }
            }
        }

        return result;
    }
}
