// Stand-in for the message SDK's native end-of-call callback
// (com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackCommonResult): success or an error.
package com.taobao.messagesdkwrapper.messagesdk.profile.common;

import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

public interface DataCallbackCommonResult {
    void onSuccess();

    void onError(ResultCode response);
}
