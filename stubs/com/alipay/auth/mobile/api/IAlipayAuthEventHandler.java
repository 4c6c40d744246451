// Stand-in for the Alipay sign-in authorisation callback (com.alipay.auth.mobile.api).
package com.alipay.auth.mobile.api;

public interface IAlipayAuthEventHandler {
    void alipayAuthSuccess(String authCode);

    void alipayAuthDidCancel();

    void alipayAuthFailure();
}
