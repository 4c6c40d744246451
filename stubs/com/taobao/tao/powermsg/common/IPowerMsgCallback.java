// Stand-in for the push-message SDK's IPowerMsgCallback (com.taobao.tao.powermsg.common): the
// result of sending to a topic.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public interface IPowerMsgCallback {

    void onResult(int code, Map<String, Object> result, Object... context);
}
