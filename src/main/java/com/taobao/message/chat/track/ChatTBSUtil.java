package com.taobao.message.chat.track;

import com.alibaba.wireless.ut.UTLog;

import java.util.Map;

/**
 * Click tracking of the chat pages, handed to the app's tracking.
 */
public class ChatTBSUtil {
    static final String PAGE_NAME = "Page_Chat";

    public static void ctrlClick(String name) {
        UTLog.pageButtonClick(name);
    }

    public static void ctrlClick(String name, Map<String, String> args) {
        UTLog.pageButtonClickExt(name, args);
    }

    /** The chat page's tracking page name. */
    public static String getPageName() {
        return PAGE_NAME;
    }
}
