package com.alibaba.wireless.im.util;

import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;

/**
 * Unread counts of the main account's conversations for the tab badge: those that remind
 * (remindType 0) show as a number, the muted ones only as a point.
 */
public class UnreadCountHelper {
    private static final UnreadCountHelper sInstance = new UnreadCountHelper();

    public static UnreadCountHelper getInstance() {
        return sInstance;
    }

    public int getAllPointUnreadCount() {
        int count = 0;
        for (ConversationItem item : ConversationService.getInstance().getList()) {
            if (item.getRemindType() == 0) {
                count += item.getUnReadCount();
            }
        }
        return count;
    }

    public int getAllNoPointUnreadCount() {
        int count = 0;
        for (ConversationItem item : ConversationService.getInstance().getList()) {
            if (item.getRemindType() != 0) {
                count += item.getUnReadCount();
            }
        }
        return count;
    }
}
