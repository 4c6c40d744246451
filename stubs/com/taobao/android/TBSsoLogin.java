// Stand-in for the SSO SDK's TBSsoLogin (com.taobao.android): finishes a sign-in another app
// authorised. Sign-in can't be had here, so each ends at once with the "login failed" broadcast.
package com.taobao.android;

import android.app.Activity;
import android.os.Bundle;

import com.ali.user.mobile.model.LoginParam;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class TBSsoLogin {

    public static void loginWithAuthCode(Activity activity, String authCode, String desKey) {
        LoginBroadcastHelper.sendLoginFailedBroadcast();
    }

    public static void login(Activity activity, Bundle extras, ISsoRemoteParam param) {
        LoginBroadcastHelper.sendLoginFailedBroadcast();
    }

    public static void loginAfterH5(Activity activity, LoginParam loginParam) {
        LoginBroadcastHelper.sendLoginFailedBroadcast();
    }
}
