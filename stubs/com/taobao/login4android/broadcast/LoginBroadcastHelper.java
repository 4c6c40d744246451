// Stand-in for the login SDK's LoginBroadcastHelper (com.taobao.login4android.broadcast): keeps
// the app's login receivers and sends them the SDK's login actions, which also go out as the app's
// own broadcasts (the login and result pages listen for them).
package com.taobao.login4android.broadcast;

import android.app.ActivityThread;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LoginBroadcastHelper {

    private static Context sContext;

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        IntentFilter filter = new IntentFilter();
        for (LoginAction action : LoginAction.values()) {
            filter.addAction(action.name());
        }
        LocalBroadcastManager.getInstance(sContext).registerReceiver(receiver, filter);
    }

    static void send(LoginAction action) {
        if (sContext != null) {
            LocalBroadcastManager.getInstance(sContext).sendBroadcast(new Intent(action.name()));
        }
        Context app = ActivityThread.currentApplication();
        app.sendBroadcast(new Intent(action.name()).setPackage(app.getPackageName()));
    }

    public static void sendLoginSuccessBroadcast() {
        send(LoginAction.NOTIFY_LOGIN_SUCCESS);
    }

    public static void sendLoginFailedBroadcast() {
        send(LoginAction.NOTIFY_LOGIN_FAILED);
    }

    public static void sendLoginCancelBroadcast() {
        send(LoginAction.NOTIFY_LOGIN_CANCEL);
    }

    public static void sendLogoutBroadcast() {
        send(LoginAction.NOTIFY_LOGOUT);
    }
}
