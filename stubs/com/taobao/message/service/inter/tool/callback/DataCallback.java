// Stand-in for the message SDK's service callback
// (com.taobao.message.service.inter.tool.callback.DataCallback).
package com.taobao.message.service.inter.tool.callback;

public interface DataCallback<T> {

    void onData(T data);

    void onComplete();

    void onError(String errorCode, String errorMsg, Object extra);
}
