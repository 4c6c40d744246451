// Stand-in for the IM SDK's monitor wrapper (com.alibaba.wxlib.util.AppMonitorWrapper): tracking
// is not reported anywhere here, so commits are accepted and dropped.
package com.alibaba.wxlib.util;

public class AppMonitorWrapper {

    public static void counterCommit(String module, String point, double value) {
    }

    public static void alarmCommitSuccess(String module, String point) {
    }

    public static void alarmCommitFail(String module, String point, String errorCode, String errorMsg) {
    }
}
