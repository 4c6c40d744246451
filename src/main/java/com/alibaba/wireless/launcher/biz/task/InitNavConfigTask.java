/*
 * Sets up navigation config in two steps: first from GlobalConfig.getNavConfig(), then from the
 * local file.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.nav.Nav;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitNavConfigTask extends TaggedTask {
    public InitNavConfigTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        Nav.initConfigFromOutside(GlobalConfig.getNavConfig());
        // The local file is loaded after the outside config, so this order decides which source is
        // applied last.
        Nav.initConfigFromLocalFile();
    }
}
