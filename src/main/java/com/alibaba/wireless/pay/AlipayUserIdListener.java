package com.alibaba.wireless.pay;

/**
 * Hands on the Alipay user id an authorisation produced, or says it failed.
 */
public interface AlipayUserIdListener {

    void onSuccess(String userId);

    void onFailed();
}
