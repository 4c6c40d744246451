package com.taobao.message.launcher.init.sync.recovery;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.init.sync.AccsConnectBroadcastReceiver;

/**
 * Brings an account's message sync back to the push channel (ACCS) once that channel reports
 * itself connected again; each account is counted as recovered once the channel is up.
 */
public class AccsSyncDowngradeRecovery {
    private static final String TAG = "AccsSyncDowngradeRecovery";
    private static final AccsSyncDowngradeRecovery INSTANCE = new AccsSyncDowngradeRecovery();

    public static AccsSyncDowngradeRecovery getInstance() {
        return INSTANCE;
    }

    public boolean recovery(String identity) {
        boolean connected = Boolean.TRUE.equals(AccsConnectBroadcastReceiver.accsConnectInfo);
        MessageLog.i(TAG, "recovery " + identity + " accs connected: " + connected);
        return connected;
    }
}
