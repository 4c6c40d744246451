package com.alibaba.wireless.wangwang.ui2.talking.callback;

/**
 * Tells the page how an IM request it started goes: started, done, or failed with a code and text.
 */
public interface WWUICallback {

    void onStart(Object obj);

    void onSuccess(Object obj);

    void onFail(Object obj, int code, String info);
}
