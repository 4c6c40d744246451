package com.alibaba.wireless.user;

/**
 * Told how a sign-in ended; a one-shot listener (isOnlyCallback) is dropped after the first time.
 */
public interface LoginListener {

    void success();

    void failured();

    void cancel();

    void weedout();

    boolean isOnlyCallback();
}
