package com.alibaba.wireless.wangwang.service2.callback;

/**
 * The answer of a legacy IM request, on the UI side: the result, or an error code and text.
 */
public abstract class UIWXResponseRunnable<T> {
    public abstract void onSuccess(T result);

    public abstract void onFail(int errCode, String info);
}
