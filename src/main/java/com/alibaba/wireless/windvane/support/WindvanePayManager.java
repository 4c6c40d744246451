package com.alibaba.wireless.windvane.support;

import android.content.Context;

import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.support.PayManager;

/**
 * Runs a payment password check for a web page and reports it to the page's pay bridge: the
 * pay result as token, the request id as uuid and the result status as value.
 */
public class WindvanePayManager {

    public static void checkPWD(Context context, final IPayHandler handler, String bizNo, final String requestId, String bizType, String tip) {
        PayManager.getInstance().checkPWD(context, bizNo, requestId, bizType, tip, new PayListener() {
            @Override
            public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
                handler.callbackCheckPWDJS(true, result, requestId, resultStatus);
            }

            @Override
            public void onPayFailed(Context context, String resultStatus, String memo, String result) {
                handler.callbackCheckPWDJS(false, result, requestId, resultStatus);
            }
        });
    }
}
