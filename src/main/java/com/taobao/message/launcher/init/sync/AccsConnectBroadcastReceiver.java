package com.taobao.message.launcher.init.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps whether the push channel (ACCS) last reported itself connected; null until it reports.
 */
public class AccsConnectBroadcastReceiver extends BroadcastReceiver {
    public static Boolean accsConnectInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        accsConnectInfo = intent.getBooleanExtra("isConnected", false);
    }
}
