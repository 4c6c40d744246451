// Stand-in for the IM SDK's callback (com.alibaba.wxlib.util.IWxCallback).
package com.alibaba.wxlib.util;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
