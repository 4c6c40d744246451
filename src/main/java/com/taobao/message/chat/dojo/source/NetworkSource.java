package com.taobao.message.chat.dojo.source;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Source;

import java.util.Map;

/**
 * The network as the system reports it, as the "network" state (NetworkUtil's kind: 0 none, 1
 * Wi-Fi, 2 any other), sent at once and again on each connectivity change.
 */
public class NetworkSource implements Source {
    public static final String NAME = "network";

    private BroadcastReceiver mReceiver;

    @Override
    public void subscribe(Map<String, Object> props, ActionDispatcher dispatcher) {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatcher.dispatch(new Action(NAME, NetworkUtil.getNetworkState(context)));
            }
        };
        Env.getApplication().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        dispatcher.dispatch(new Action(NAME, NetworkUtil.getNetworkState(Env.getApplication())));
    }

    @Override
    public void dispose() {
        if (mReceiver != null) {
            Env.getApplication().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
