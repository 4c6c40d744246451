// Stand-in for the device authentication SDK (com.alipay.security.mobile.auth), which can't be had:
// there is no paired device here: init answers NO_DEVICE and nothing is verified.
package com.alipay.security.mobile.auth;

import android.content.Context;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

public class AuthenticatorFactory {
    public static final int NO_DEVICE = 101;

    public static IAuthenticator create(Context context, int protocolVersion) {
        return new IAuthenticator() {
            @Override
            public int init(Context context, AuthenticatorCallback callback, String userId) {
                return NO_DEVICE;
            }

            @Override
            public void process(AuthenticatorMessage message, AuthenticatorCallback callback) {
                callback.callback(new AuthenticatorResponse(message.getType(), NO_DEVICE, "no device"));
            }
        };
    }
}
