// Stand-in for the device authentication SDK (com.alipay.security.mobile.auth), which can't be had:
// a device authenticator.
package com.alipay.security.mobile.auth;

import android.content.Context;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

public interface IAuthenticator {
    int init(Context context, AuthenticatorCallback callback, String userId);

    void process(AuthenticatorMessage message, AuthenticatorCallback callback);
}
