// Stand-in for the live SDK's InteractBusiness (com.taobao.taolive.sdk.business): sends a message
// into a live room's topic. There is no room channel here, so every send fails with NO_CHANNEL.
package com.taobao.taolive.sdk.business;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;

import java.util.Map;

public class InteractBusiness {

    public static final int NO_CHANNEL = -1;

    public static void sendStudioMessage(String topic, int type, String content, Map<String, String> ext, ISendStudioMessageCallback callback) {
        if (callback != null) {
            callback.onFail(NO_CHANNEL);
        }
    }

    public void addFavor(String topic, long count, IPowerMsgCallback callback) {
        if (callback != null) {
            callback.onResult(NO_CHANNEL, null);
        }
    }
}
