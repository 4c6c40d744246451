package com.taobao.message.uibiz.chatparser;

/**
 * Keys of the chat-open parameters that the chat parsers read from a chat link's Bundle.
 */
public class WXConstantsOut {
    public static final String TARGETID = "targetId";
    public static final String TARGET_USERID = "targetUserId";
    public static final String NEEDBYPASS = "needByPass";
    public static final String IS_TAO_BAO = "isTaoBao";
}
