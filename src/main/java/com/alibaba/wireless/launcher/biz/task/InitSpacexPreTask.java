/*
 * Sets static SpaceX configuration values. The app name and the orange config group come from
 * launcher params, with the defaults alibaba and template_sync_config. The default orange config
 * comes from GlobalConfig, and the group names array holds only that one name.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;

import java.util.HashMap;

public class InitSpacexPreTask extends TaggedTask {
    public InitSpacexPreTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        String spacexAppName = LauncherParam.getParam("spacex_app_name", "alibaba");
        String spacexAppConfig = LauncherParam.getParam("spacex_app_config", "template_sync_config");
        SpacexConfig.setAppName(spacexAppName);
        SpacexConfig.setDefaultOrangeConf(GlobalConfig.getOrangeConfig());
        SpacexConfig.setOrangeConfigGroupNames(new String[]{spacexAppConfig});
    }
}
