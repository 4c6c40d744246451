// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// a server answer.
package com.alibaba.security.realidentity.build;

public class HttpResponse {
    public String retMsg;

    public boolean isSuccessful() {
        return false;
    }
}
