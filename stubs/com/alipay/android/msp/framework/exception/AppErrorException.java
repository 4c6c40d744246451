// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// an error of the cashier itself.
package com.alipay.android.msp.framework.exception;

public class AppErrorException extends Exception {
    public AppErrorException(String message) {
        super(message);
    }
}
