// Stand-in for the Alipay payment SDK (com.alipay.android.app.pay), which can't be had: payment
// is not rebuilt here, so every order comes back unpaid through onPayFailed.
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;

public class PayTask {
    /** The SDK's result status for a payment that did not go through. */
    public static final String STATUS_UNPAID = "4000";

    private final Activity activity;
    private final OnPayListener listener;

    public PayTask(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(String orderInfo, String extra) {
        if (listener != null) {
            listener.onPayFailed(activity, STATUS_UNPAID, "unpaid", "");
        }
    }

    public interface OnPayListener {
        void onPaySuccess(Context context, String resultStatus, String memo, String result);

        void onPayFailed(Context context, String resultStatus, String memo, String result);
    }
}
