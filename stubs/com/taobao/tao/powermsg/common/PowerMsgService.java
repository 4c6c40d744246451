// Stand-in for the push-message SDK's PowerMsgService (com.taobao.tao.powermsg.common): sending to
// a topic. There is no message server here: every send answers with a failure code (-1).
package com.taobao.tao.powermsg.common;

public class PowerMsgService {

    public static void sendText(int bizCode, TextPowerMessage message, IPowerMsgCallback callback, Object... context) {
        if (callback != null) {
            callback.onResult(-1, null, context);
        }
    }
}
