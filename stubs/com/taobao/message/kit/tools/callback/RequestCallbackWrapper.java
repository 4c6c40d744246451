// Stand-in for the message kit's request callback (com.taobao.message.kit.tools.callback.RequestCallbackWrapper).
package com.taobao.message.kit.tools.callback;

public abstract class RequestCallbackWrapper<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(int code, String msg);
}
