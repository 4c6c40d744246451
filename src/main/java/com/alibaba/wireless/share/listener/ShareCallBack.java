package com.alibaba.wireless.share.listener;

/**
 * Result of one share: onSuccess may carry the channel's tip type as its first argument.
 */
public interface ShareCallBack {
    void onSuccess(Object... t);

    void onFail();
}
