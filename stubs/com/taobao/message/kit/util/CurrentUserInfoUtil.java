// Stand-in for the message kit's current chat info (com.taobao.message.kit.util.CurrentUserInfoUtil):
// the account and conversation of the chat on screen, as the chat page sets it; null when none.
package com.taobao.message.kit.util;

public class CurrentUserInfoUtil {

    public static class Info {
        public String identify;
        public String dataSource;
        public String conversationCode;
        public String targetType;
        public String targetId;
        public int bizType;
        public String entityType;
    }

    private static volatile Info sInfo;

    public static Info getInfo() {
        return sInfo;
    }

    public static void setInfo(Info info) {
        sInfo = info;
    }
}
