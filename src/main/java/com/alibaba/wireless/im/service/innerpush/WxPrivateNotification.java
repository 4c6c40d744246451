package com.alibaba.wireless.im.service.innerpush;

import android.os.Bundle;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/**
 * The in-app notice of a one-to-one conversation on the wangwang (im_bc) channel, shown as a
 * private conversation's notice.
 */
public class WxPrivateNotification extends PrivateNotificaiton {

    public WxPrivateNotification(String title, String content, Conversation conversation, Bundle param, String msgId) {
        super(title, content, conversation, param, msgId);
    }
}
