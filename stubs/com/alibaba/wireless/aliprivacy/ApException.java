// Stand-in for the privacy SDK's error (com.alibaba.wireless.aliprivacy).
package com.alibaba.wireless.aliprivacy;

public class ApException extends Exception {

    public ApException(String message) {
        super(message);
    }
}
