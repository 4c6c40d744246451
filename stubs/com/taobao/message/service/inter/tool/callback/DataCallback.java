// Stand-in for the message service's async result callback
// (com.taobao.message.service.inter.tool.callback.DataCallback): data, then complete, or an error.
package com.taobao.message.service.inter.tool.callback;

public interface DataCallback<T> {

    void onData(T data);

    void onComplete();

    void onError(String errorCode, String errorMsg, Object errorObj);
}
