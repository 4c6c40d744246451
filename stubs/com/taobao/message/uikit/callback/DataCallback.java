// Stand-in for the message UI kit's callback (com.taobao.message.uikit.callback.DataCallback).
package com.taobao.message.uikit.callback;

public interface DataCallback<T> {

    void onData(T data);

    void onComplete();

    void onError(String errorCode, String errorMsg, Object postData);
}
