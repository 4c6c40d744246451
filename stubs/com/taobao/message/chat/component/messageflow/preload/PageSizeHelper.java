// Stand-in for the chat component library's page size settings
// (com.taobao.message.chat.component.messageflow.preload.PageSizeHelper): one chat page holds 20
// messages for every biz type.
package com.taobao.message.chat.component.messageflow.preload;

public class PageSizeHelper {
    private static final PageSizeHelper INSTANCE = new PageSizeHelper();

    public static PageSizeHelper getInstance() {
        return INSTANCE;
    }

    public int getChatPageSize(String bizType) {
        return 20;
    }
}
