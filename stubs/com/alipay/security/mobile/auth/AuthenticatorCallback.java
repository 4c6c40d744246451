// Stand-in for the device authentication SDK (com.alipay.security.mobile.auth), which can't be had:
// hears an authenticator's answer.
package com.alipay.security.mobile.auth;

import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

public interface AuthenticatorCallback {
    void callback(AuthenticatorResponse response);
}
