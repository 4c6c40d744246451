// Stand-in for the Alipay account authorisation of the payment SDK (com.alipay.android.app.pay),
// which can't be had: no account is ever authorised, so every request ends in onAuthFailed.
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;

public class AuthTask {
    private final Activity activity;
    private final OnAuthListener listener;

    public AuthTask(Activity activity, OnAuthListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void auth(String authInfo) {
        if (listener != null) {
            listener.onAuthFailed(activity, PayTask.STATUS_UNPAID, "", "");
        }
    }

    public interface OnAuthListener {
        void onAuthSuccess(Context context, String resultStatus, String resultCode, String result);

        void onAuthFailed(Context context, String resultStatus, String resultCode, String result);
    }
}
