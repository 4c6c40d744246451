/*
 * Startup task that initializes user tracking with the app key, TTID and version name, using the
 * four-argument utInit with an extra false flag.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;
import java.util.Map;

public class InitUserTrackLiteTask extends TaggedTask {
    public InitUserTrackLiteTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        // Only three values are passed, appkey, ttid and appversion, the same three the full
        // tracking task builds.
        Map<String, String> utInit = new HashMap<String, String>();
        utInit.put("appkey", AliConfig.getAppKey());
        utInit.put("ttid", AppUtil.getTTID());
        utInit.put("appversion", AppUtil.getVersionName());
        // The trailing false is the only difference from the three-argument utInit call in the
        // full tracking task.
        DataTrackInit.utInit(sApplication, utInit, Global.isDebug(),false);
    }
}
