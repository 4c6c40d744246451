// Stand-in for the message SDK's IM callback (com.taobao.message.datasdk.ext.wx.utils.IWxCallback).
package com.taobao.message.datasdk.ext.wx.utils;

public interface IWxCallback {
    void onSuccess(Object... args);

    void onError(int code, String info);

    void onProgress(int progress);
}
