// Stand-in for the message SDK's success-rate monitor (com.taobao.message.kit.util.MsgMonitor):
// nothing is sent; each point goes to the message log.
package com.taobao.message.kit.util;

public class MsgMonitor {

    public static void commitSuccess(String module, String point, String arg) {
        MessageLog.d("MsgMonitor", module, point, "success", arg);
    }

    public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
        MessageLog.d("MsgMonitor", module, point, "fail", arg, errorCode, errorMsg);
    }
}
