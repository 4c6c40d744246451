// Stand-in for the APM (start-up and page performance monitor) initiator,
// com.taobao.monitor.adapter. There is no monitor to start; it records what the monitor knows of
// this launch: whether it is the first since install, and the first of this app version.
package com.taobao.monitor.adapter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.application.common.ApmManager;
import com.taobao.monitor.impl.data.GlobalStats;

import java.util.HashMap;

public class TBAPMInitiator {

    public void init(Application application, HashMap<String, Object> params) {
        SharedPreferences prefs = application.getSharedPreferences("apm_launch", Context.MODE_PRIVATE);
        String version = String.valueOf(params.get("appVersion"));
        GlobalStats.isFirstInstall = !prefs.contains("version");
        GlobalStats.isFirstLaunch = !version.equals(prefs.getString("version", null));
        prefs.edit().putString("version", version).apply();
        ApmManager.watch(application);
    }
}
