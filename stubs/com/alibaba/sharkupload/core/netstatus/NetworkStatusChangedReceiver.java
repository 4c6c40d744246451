// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// hears network changes; this host has no network to change.
package com.alibaba.sharkupload.core.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
