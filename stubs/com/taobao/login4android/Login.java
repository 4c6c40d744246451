// Stand-in for the login SDK's Login (com.taobao.login4android). The sign-in service can't be had
// here: nobody is ever signed in, every session getter answers null, and a sign-in ends at once
// with the "login failed" broadcast.
package com.taobao.login4android;

import android.content.Context;

import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class Login {

    public static void init(Context context, String ttid, String version, LoginEnvType envType, DefaultTaobaoAppProvider provider) {
        com.ali.user.mobile.app.dataprovider.DataProviderFactory.setDataProvider(provider);
        com.ali.user.mobile.app.dataprovider.DataProviderFactory.setApplicationContext(context.getApplicationContext());
    }

    public static void login(boolean showUI) {
        LoginBroadcastHelper.sendLoginFailedBroadcast();
    }

    public static void logout() {
        LoginBroadcastHelper.sendLogoutBroadcast();
    }

    public static void logout(Context context, int site, String sid, String token, String userId, boolean all) {
        LoginBroadcastHelper.sendLogoutBroadcast();
    }

    public static void navByScene(Context context, String scene, int site) {
    }

    public static int getLoginSite() {
        return 0;
    }

    public static String getSid() {
        return null;
    }

    public static String getUserId() {
        return null;
    }

    public static String getNick() {
        return null;
    }

    public static String getEcode() {
        return null;
    }

    public static String getLoginToken() {
        return null;
    }

    public static String getUserName() {
        return null;
    }

    public static String getEmail() {
        return null;
    }

    public static String getExtJson() {
        return null;
    }
}
