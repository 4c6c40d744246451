package com.alibaba.wireless.dai.tipstask;

/**
 * Result of a search tips model run: the raw reply, or why there is none.
 */
public interface SearchTipsCallback {
    void onSuccess(String response);

    void onFailed(String errorMsg);
}
