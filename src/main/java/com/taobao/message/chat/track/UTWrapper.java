package com.taobao.message.chat.track;

import android.app.Activity;

import com.alibaba.wireless.ut.UTLog;

/**
 * The chat pages' tracking calls, handed to the app's tracking.
 */
public class UTWrapper {

    public static void leavePage(Activity activity) {
        UTLog.pageLeave(activity);
    }
}
