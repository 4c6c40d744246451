// Stand-in for the camera scan service (com.alipay.mobile.bqcscanservice): an error it reports.
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {
    public final String msg;

    public BQCScanError(String msg) {
        this.msg = msg;
    }
}
