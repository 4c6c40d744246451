/*
 * Startup task that initializes OrangeConfig with the application, the app key, the version name
 * and the environment key from AliConfig; it keeps no state of its own.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

public class InitOrangeTask extends TaggedTask {
    public InitOrangeTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        OrangeConfig.getInstance().init(application, AppUtil.getAppKey(), AppUtil.getVersionName(), AliConfig.getENV_KEY());
    }
}
