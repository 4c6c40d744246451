package com.taobao.message.chat.notification.inner;

/**
 * The chat library's view of in-app notices: whether the user is where notices would repeat what
 * shows, as the app's notice manager decides it.
 */
public class MsgInnerNotifyManager {

    public static boolean isInMsgCenterCondition() {
        return com.alibaba.wireless.im.service.innerpush.MsgInnerNotifyManager.isInMsgCenterCondition();
    }
}
