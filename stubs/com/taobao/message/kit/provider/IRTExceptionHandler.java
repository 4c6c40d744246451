// Stand-in for the IM SDK's runtime exception handler (com.taobao.message.kit.provider).
package com.taobao.message.kit.provider;

import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;

public interface IRTExceptionHandler {

    void onRTException(MsgRTExceptionInfo info);
}
