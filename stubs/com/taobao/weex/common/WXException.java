// Stand-in for the Weex SDK (com.taobao.weex): the exception a registration throws.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
