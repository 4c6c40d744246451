// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its HTTP client switch.
package com.alipay.android.msp.network.http.http;

public class PhoneCashierHttpClient {
    private static boolean needShutdownAtPayEnd;

    public static void setIsNeedShutdownAtPayEnd(boolean value) {
        needShutdownAtPayEnd = value;
    }
}
