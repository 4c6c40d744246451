// Stand-in for the SSO SDK's SsoLogin (com.taobao.android.sso.v2.launch): sign-in through the
// Taobao or Alipay app. Sign-in can't be had here, so neither app is ever offered and a launch
// fails.
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;

import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public class SsoLogin {

    public static boolean isSupportTBSsoV2(Context context) {
        return false;
    }

    public static boolean isSupportAliaySso() {
        return false;
    }

    public static void launchTao(Activity activity, ISsoRemoteParam param) throws SSOException {
        throw new SSOException("no Taobao sign-in here");
    }

    public static void launchAlipay(Activity activity) throws SSOException {
        throw new SSOException("no Alipay sign-in here");
    }

    /** No Alipay sign-in is ever launched, so no result comes back from it. */
    public static boolean isAlipayAuthCallBack(Intent intent) {
        return false;
    }

    public static void handleAlipaySSOIntent(Intent intent, IAlipayAuthEventHandler handler) {
        handler.alipayAuthFailure();
    }

    /** No Taobao sign-in is ever launched, so whatever comes back is no sign-in result. */
    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        listener.onFail(new SSOException("no Taobao sign-in here"));
    }
}
