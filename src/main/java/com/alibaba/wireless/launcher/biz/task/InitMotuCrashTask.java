/*
 * Starts the crash monitor and safe mode. The monitor gets the app key, ttid, version name and the
 * login nick. Its listener runs on each caught crash: it collects the current page, URL and log
 * trace into a map that is returned, and it also writes a "Crash" DLog error record. After that,
 * setupWatch starts SafeModeManager.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.launcher.biz.ActivityInfoManagerBase;
import com.alibaba.wireless.safemode.SafeModeManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class InitMotuCrashTask extends TaggedTask {
    public InitMotuCrashTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        // These three entries are the metadata the monitor receives along with the nick and the
        // application.
        HashMap<String, String> metaData = new HashMap<String, String>();
        metaData.put("appkey", AliConfig.getAppKey());
        metaData.put("ttid", AppUtil.getTTID());
        metaData.put("appversion", AppUtil.getVersionName());

        DataTrackInit.initMotuCrashMonitor(LoginStorage.getInstance().getNick(), application, metaData, new IUTCrashCaughtListener() {

            // The returned map holds the extra crash fields: "Page", "url" and "logTrace".
            public Map<String, Object> onCrashCaught(Thread thread, Throwable ex) {
                Map<String, Object> map = new HashMap<String, Object>();

                try {
                    String page = UTPageHitHelper.getInstance().getCurrentPageName();
                    // A null page name is stored as "unknow", spelled as written here.
                    if (page != null) {
                        map.put("Page", UTPageHitHelper.getInstance().getCurrentPageName());
                    } else {
                        map.put("Page", "unknow");
                    }
                    String url = ActivityInfoManagerBase.getInstance().getUrl();
                    // A null or empty URL becomes "unknow". The same value is then used both in
                    // the returned map and in the DLog record.
                    if (TextUtils.isEmpty(url))
                        url = "unknow";
                    map.put("url", url);

                    String logTrace = DLog.getCurrentLogTrace();
                    map.put("logTrace", TextUtils.isEmpty(logTrace) ? "unknown" : logTrace);

                    // Capacity 3 matches the three entries put below.
                    Map<String, String> crashInfoMap = new HashMap<String, String>(3);
                    crashInfoMap.put("url", url);
                    crashInfoMap.put("exception", ex.getMessage());
                    crashInfoMap.put("logTraceStack", DLog.getLogTraceStack());
                    DLog.e("Crash", "-1", crashInfoMap, UTPageHitHelper.getInstance().getCurrentPageName());
                } catch (Exception e) {
                    Log.e("MotuCrashReporter", "crash extra msg error");
                }

                return map;
            }
        });

        // Safe mode is set up only after the crash listener has been registered.
        setupWatch(application);
    }

    private void setupWatch(Application application) {
        SafeModeManager.getInstance().init(application);
    }
}
