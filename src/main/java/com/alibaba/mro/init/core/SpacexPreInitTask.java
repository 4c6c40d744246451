/*
 * An init task that sets static spacex settings: the app name, the default orange config from
 * GlobalConfig, and a single orange config group name.
 */
package com.alibaba.mro.init.core;

import com.alibaba.mro.GlobalConfig;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.spacex.SpacexConfig;

public class SpacexPreInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "spacex_pre";
    }
    @Override
    public void execute(String task) {
        SpacexConfig.setAppName("mro");
        SpacexConfig.setDefaultOrangeConf(GlobalConfig.getOrangeConfig());
        SpacexConfig.setOrangeConfigGroupNames(new String[] { "mro_sync_config" });


    }

}
