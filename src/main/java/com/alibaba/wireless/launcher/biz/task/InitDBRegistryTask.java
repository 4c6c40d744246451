package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.search.db.SearchHistoryTableDefinition;
import com.alibaba.wireless.wangwang.db.MobileTableDefinition;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Startup task that registers the app's tables with the database provider.
 */
public class InitDBRegistryTask extends TaggedTask {
    public InitDBRegistryTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        DBRegistry.registerTable(SearchHistoryTableDefinition.getInstance());
        DBRegistry.registerTable(MobileTableDefinition.getInstance());
    }
}
