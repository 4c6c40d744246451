/*
 * Startup task that asks the home view cache manager to add the home view to its cache during
 * launch.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitViewCacheTask extends TaggedTask {
    public InitViewCacheTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        HomeViewCacheManager.getInstance().addHomeViewToCache();
    }
}
