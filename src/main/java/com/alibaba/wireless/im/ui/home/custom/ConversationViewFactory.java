package com.alibaba.wireless.im.ui.home.custom;

/**
 * The header of each conversation list type. No list type of this app has a header of its own, so
 * every type gets none.
 */
public class ConversationViewFactory {

    public static ConversationHeader getHeaders(String type) {
        return null;
    }
}
