// Stand-in for the IM SDK's error codes (com.taobao.message.kit.model.exception).
package com.taobao.message.kit.model.exception;

public class MsgErrorCode {

    public static final String MSG_ERR_MONITOR_TERMINATOR = "MSG_ERR_MONITOR_TERMINATOR";

    public static final String MSG_ERROR_FEED_BACK_ERR = "MSG_ERROR_FEED_BACK_ERR";
}
