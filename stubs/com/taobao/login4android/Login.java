// Stand-in for the login SDK's Login (com.taobao.login4android). The sign-in service can't be had
// here, so there is one local member: a sign-in that shows the SDK's login UI signs that member in
// at once (no credential check) and sends the "login success" broadcast; a silent sign-in succeeds
// only with a session kept before, else it sends "login failed". The session is kept in the
// application's preferences, as the SDK keeps it across starts; logout clears it and sends "logout".
package com.taobao.login4android;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.UUID;

public class Login {

    /** The local member every sign-in signs in. */
    static final String USER_ID = "2300";
    static final String NICK = "mro_member";
    static final String EXT_JSON = "{\"1688ext\":\"{\\\"loginId\\\":\\\"mro_member\\\",\\\"memberId\\\":\\\"b2b-2300\\\"}\"}";

    public static void init(Context context, String ttid, String version, LoginEnvType envType, DefaultTaobaoAppProvider provider) {
        com.ali.user.mobile.app.dataprovider.DataProviderFactory.setDataProvider(provider);
        com.ali.user.mobile.app.dataprovider.DataProviderFactory.setApplicationContext(context.getApplicationContext());
    }

    private static SharedPreferences session() {
        return ActivityThread.currentApplication().getSharedPreferences("login4android_session", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return session().getString(key, null);
    }

    public static void login(boolean showUI) {
        if (showUI && getSid() == null) {
            session().edit().putString("userId", USER_ID).putString("nick", NICK).putString("extJson", EXT_JSON)
                    .putString("sid", UUID.randomUUID().toString().replace("-", ""))
                    .putString("ecode", UUID.randomUUID().toString().replace("-", ""))
                    .putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        if (getSid() != null) {
            LoginBroadcastHelper.sendLoginSuccessBroadcast();
        } else {
            LoginBroadcastHelper.sendLoginFailedBroadcast();
        }
    }

    public static void logout() {
        session().edit().clear().commit();
        LoginBroadcastHelper.sendLogoutBroadcast();
    }

    public static void logout(Context context, int site, String sid, String token, String userId, boolean all) {
        logout();
    }

    public static void navByScene(Context context, String scene, int site) {
    }

    public static int getLoginSite() {
        return 0;
    }

    public static String getSid() {
        return get("sid");
    }

    public static String getUserId() {
        return get("userId");
    }

    public static String getNick() {
        return get("nick");
    }

    public static String getEcode() {
        return get("ecode");
    }

    public static String getLoginToken() {
        return get("token");
    }

    public static String getUserName() {
        return get("nick");
    }

    public static String getEmail() {
        return null;
    }

    public static String getExtJson() {
        return get("extJson");
    }
}
