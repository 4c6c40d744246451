package com.alibaba.wireless.pay;

import android.content.Context;

/**
 * Outcome of an Alipay authorisation.
 */
public interface AuthListener {

    void onAuthSuccess(Context context, String resultStatus, String memo, String result);

    void onAuthFailed(Context context, String resultStatus, String memo, String result);
}
