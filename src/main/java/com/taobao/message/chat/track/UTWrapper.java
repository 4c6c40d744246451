package com.taobao.message.chat.track;

import android.app.Activity;

import com.alibaba.wireless.ut.UTLog;
import com.taobao.statistic.CT;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat pages' tracking calls, handed to the app's tracking.
 */
public class UTWrapper {

    public static void leavePage(Activity activity) {
        UTLog.pageLeave(activity);
    }

    /** Enters the page under its name, with its spm when one is given. */
    public static void record4PageWithSPM(Activity activity, String pageName, String url, String spm, Map<String, String> args) {
        UTLog.pageEnter(activity, pageName);
        if (spm != null) {
            UTLog.pageProperty(activity, "spm-cnt", spm);
        }
        if (args != null) {
            UTLog.pageProperties(activity, args);
        }
    }

    /** A click on the page's control, with the conversation's biz type among its args. */
    public static void recordClick(String pageName, CT type, String control, String bizType, Map<String, String> args) {
        UTLog.pageButtonClickExt(pageName, control, withBizType(bizType, args));
    }

    public static void recordExpose(String pageName, String name, String bizType, Map<String, String> args) {
        UTLog.viewExpose(name, withBizType(bizType, args));
    }

    private static Map<String, String> withBizType(String bizType, Map<String, String> args) {
        Map<String, String> all = args == null ? new HashMap<>() : new HashMap<>(args);
        if (bizType != null) {
            all.put("bizType", bizType);
        }
        return all;
    }
}
