/*
 * An init task that starts the crash monitor with the app key, TTID and version name, plus the
 * current user nick. It registers a listener that attaches the current page name and URL to each
 * crash report, using "unknow" when either is absent. After that it calls HaInitTask.setupWatch.
 */
package com.alibaba.mro.init.core;

import android.text.TextUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.mro.ActivityInfoManager;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class MotuCrashInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "motucrashmonitor";
    }

    @Override
    public void execute(String task) {
        // These keys are passed as the crash monitor's app identity parameters.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appkey", AliConfig.getAppKey());
        paramsMap.put("ttid", AppUtil.getTTID());
        paramsMap.put("appversion", AppUtil.getVersionName());
        DataTrackInit.initMotuCrashMonitor(LoginStorage.getInstance().getNick(), AppUtil.getApplication(), paramsMap, new IUTCrashCaughtListener() {

            @Override
            public Map<String, Object> onCrashCaught(Thread t, Throwable e) {
                // The map is returned even if reading page or URL throws partway, so a report may
                // carry only the entries added before the failure.
                Map<String, Object> map = new HashMap<String, Object>();
                try {
                    // put custom messages here, will be added into exception
                    // messages.
                    if (UTPageHitHelper.getInstance().getCurrentPageName() != null) {
                        map.put("Page", UTPageHitHelper.getInstance().getCurrentPageName());
                    } else {
                        map.put("Page", "unknow");
                    }
                    String url = ActivityInfoManager.getInstance().getUrl();
                    // Both null and empty URLs are recorded as "unknow".
                    map.put("url", (TextUtils.isEmpty(url)) ? "unknow" : url);
                } catch (Exception ex) {
                    Log.e("MotuCrashReporter", "crash extra msg error");
                }
                return map;
            }
        });
        HaInitTask.setupWatch();
    }
}
