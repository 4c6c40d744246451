// Stand-in for the device authentication SDK (com.alipay.security.mobile.auth), which can't be had:
// a request to an authenticator.
package com.alipay.security.mobile.auth.message;

public class AuthenticatorMessage {
    private final int type;
    private final int version;
    private final String data;

    public AuthenticatorMessage(int type, int version, String data) {
        this.type = type;
        this.version = version;
        this.data = data;
    }

    public int getType() {
        return type;
    }
}
