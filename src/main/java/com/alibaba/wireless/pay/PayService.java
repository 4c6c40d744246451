package com.alibaba.wireless.pay;

import android.content.Context;

import com.alibaba.wireless.core.Service;

/**
 * Payment and Alipay account service, looked up through ServiceManager.
 */
public interface PayService extends Service {

    void payOrder(Context context, String orderId, String sceneType, PayListener listener);

    void payOrder(String tradeRequest, PayListener listener);

    void checkPWD(Context context, String orderId, String uuid, String sceneType, String extra, PayListener listener);

    void resume();

    void stop();

    void authAlipayAccount(Context context, String buyerId, String sceneType, AuthListener authListener, AlipayUserIdListener alipayUserIdListener);

    void getAlipayUserId(Context context, String sceneType, String alipayOpenId, AlipayUserIdListener listener);

    void authAlipayApp(Context context, String sceneType, String returnUrl, String paramForReturnUrl);

    void getAlipayAccountId(Context context, String sceneType, String authCode, AlipayUserIdListener alipayAccountIdListener);
}
