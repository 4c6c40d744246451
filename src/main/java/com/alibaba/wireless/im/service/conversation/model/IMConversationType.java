/*
 * Integer codes stored in ConversationItem's conversationType; adapterConversation always assigns
 * CONVERSATION_TYPE_IM_MESSAGE, value 1.
 */
package com.alibaba.wireless.im.service.conversation.model;

public class IMConversationType {
    /**
     * 普通IM消息
     */
    public static final int CONVERSATION_TYPE_IM_MESSAGE = 1;

    public static final int CONVERSATION_TYPE_IM_DOUBLE_MESSAGE = 2;

    /**
     * 频道
     */
    public static final int CONVERSATION_TYPE_CHANNEL = 4;

    /**
     * 多账号会话
     */
    public static final int CONVERSATION_TYPE_MULTI_ACCOUNT = 5;

    /**
     * 子账号单聊
     */
    public static final int CONVERSATION_TYPE_SUB_ACCOUNT_IM_MESSAGE = 6;
}
