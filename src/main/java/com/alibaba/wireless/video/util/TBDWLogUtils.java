package com.alibaba.wireless.video.util;

import com.taobao.tao.log.TLog;

/** The video player's log lines, written to the client log under their module tag. */
public class TBDWLogUtils {

    public static void tlogE(String tag, String msg) {
        TLog.loge("video", tag, msg);
    }

    public static void tlogI(String tag, String msg) {
        TLog.logi("video", tag, msg);
    }

    public static void tlogD(String tag, String msg) {
        TLog.logd("video", tag, msg);
    }

    public static void tlogW(String tag, String msg) {
        TLog.logw("video", tag, msg);
    }
}
