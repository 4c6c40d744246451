// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a network error of one of its channels.
package com.alipay.android.msp.framework.exception;

public class NetErrorException extends Exception {
    public enum Channel {
        WEB, RPC, HTTP
    }
}
