// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its form log.
package com.alipay.android.msp.utils;

public class LogAgent {
    public static void onFormStart() {
    }
}
