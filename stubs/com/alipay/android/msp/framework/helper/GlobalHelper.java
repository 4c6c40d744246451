// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// the app's package facts.
package com.alipay.android.msp.framework.helper;

import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

public class GlobalHelper {
    private static final GlobalHelper INSTANCE = new GlobalHelper();

    public static GlobalHelper getInstance() {
        return INSTANCE;
    }

    public String getPackageVersion() {
        return "0";
    }

    public Context getContext() {
        return AppUtil.getApplication();
    }
}
