package com.alibaba.wireless.pay;

import android.content.Context;

/**
 * Outcome of a payment: the pay SDK's status code, its message and its result string.
 */
public interface PayListener {

    void onPaySuccess(Context context, String resultStatus, String memo, String result);

    void onPayFailed(Context context, String resultStatus, String memo, String result);
}
