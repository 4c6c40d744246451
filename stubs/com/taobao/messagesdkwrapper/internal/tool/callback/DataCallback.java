// Stand-in for the message SDK's async result callback
// (com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback): data, then complete, or an error.
package com.taobao.messagesdkwrapper.internal.tool.callback;

public interface DataCallback<T> {

    void onData(T data);

    void onComplete();

    void onError(String errorCode, String errorMsg, Object errorObj);
}
