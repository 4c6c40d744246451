// Stand-in for the legacy IM SDK's async callback (com.alibaba.mobileim.channel.event.IWxCallback).
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int errCode, String info);

    void onProgress(int progress);
}
