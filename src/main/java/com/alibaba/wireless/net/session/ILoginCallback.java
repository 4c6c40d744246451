package com.alibaba.wireless.net.session;

/**
 * Told how a sign-in started for a call ended.
 */
public interface ILoginCallback {

    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
