// Stand-in for the device authentication SDK (com.alipay.security.mobile.auth), which can't be had:
// an authenticator's answer.
package com.alipay.security.mobile.auth.message;

import java.util.List;

public class AuthenticatorResponse {
    private final int type;
    private final int result;
    private final String resultMessage;

    public AuthenticatorResponse(int type, int result, String resultMessage) {
        this.type = type;
        this.result = result;
        this.resultMessage = resultMessage;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getData() {
        return null;
    }

    public List<String> getResgistedTokens() {
        return null;
    }
}
