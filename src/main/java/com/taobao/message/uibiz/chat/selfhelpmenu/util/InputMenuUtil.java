package com.taobao.message.uibiz.chat.selfhelpmenu.util;

/**
 * Keys of the chat input's self-help menus.
 */
public class InputMenuUtil {

    /** A menu is kept per chat target and the source the chat was opened from. */
    public static String getQueryKey(String targetId, String source) {
        return (targetId == null ? "" : targetId) + "_" + (source == null ? "" : source);
    }
}
