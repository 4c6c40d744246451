// Stand-in for the camera scan service's logger (com.alipay.mobile.bqcscanservice).
package com.alipay.mobile.bqcscanservice;

public class MPaasLogger {
    public static void unRegisterBqcLogger() {
    }
}
