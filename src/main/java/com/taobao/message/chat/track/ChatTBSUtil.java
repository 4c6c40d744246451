package com.taobao.message.chat.track;

import com.alibaba.wireless.ut.UTLog;

import java.util.Map;

/**
 * Click tracking of the chat pages, handed to the app's tracking.
 */
public class ChatTBSUtil {

    public static void ctrlClick(String name) {
        UTLog.pageButtonClick(name);
    }

    public static void ctrlClick(String name, Map<String, String> args) {
        UTLog.pageButtonClickExt(name, args);
    }
}
